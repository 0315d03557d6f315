// Stand-in for the insight SDK's enum com.alvonia.insight.enums.youtube.YoutubePlayerStates (not served): only
// the constant the built SDK files use.
package com.alvonia.insight.enums.youtube;

public enum YoutubePlayerStates {
    Unknown
}
