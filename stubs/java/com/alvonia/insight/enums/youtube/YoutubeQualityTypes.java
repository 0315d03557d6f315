// Stand-in for the insight SDK's enum com.alvonia.insight.enums.youtube.YoutubeQualityTypes (not served): only
// the constant the built SDK files use.
package com.alvonia.insight.enums.youtube;

public enum YoutubeQualityTypes {
    Unknown
}
