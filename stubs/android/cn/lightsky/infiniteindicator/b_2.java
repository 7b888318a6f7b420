// Stand-in for InfiniteIndicator's IndicatorPosition: where the page dots sit on the banner.
package cn.lightsky.infiniteindicator;

public enum b_2 {
    Center_Bottom
}
