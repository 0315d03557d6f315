// Stand-in for the insight SDK's enum com.alvonia.insight.enums.NetworkTypes (not served): only the
// constant the built SDK files use.
package com.alvonia.insight.enums;

public enum NetworkTypes {
    Unknown
}
