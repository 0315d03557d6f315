// Stand-in for the insight SDK's enum com.alvonia.insight.enums.ConnectionTypes (not served): only the
// constant the built SDK files use.
package com.alvonia.insight.enums;

public enum ConnectionTypes {
    Unknown
}
