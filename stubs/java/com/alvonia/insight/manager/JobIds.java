// Stand-in for the insight SDK's job ids (com.alvonia.insight.manager.JobIds), which are not
// served: only the id InsightJobService schedules itself under.
package com.alvonia.insight.manager;

public class JobIds {
    public static final int JOB_ID = 0x1A5001;
}
