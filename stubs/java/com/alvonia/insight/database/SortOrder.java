// Stand-in for the insight SDK's com.alvonia.insight.database.SortOrder (not served): the order of
// the day rows a StatsDatabase aggregate returns, oldest first (ASC) or newest first (DESC).
package com.alvonia.insight.database;

public enum SortOrder {
    ASC, DESC
}
