// Stand-in for the Mi Band SDK VibrationMode.
package com.zhaoxiaodan.miband.model;

public enum VibrationMode {
    VIBRATION_WITH_LED
}
