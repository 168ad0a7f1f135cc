// Stand-in for the SparkWorks mobile DTO library (net.sparkworks.cs.mobile.common.dto) AdviceType: the advice value sent with a trace.
package net.sparkworks.cs.mobile.common.dto.enumerators;

public enum AdviceType {
    ADVICE_1
}
