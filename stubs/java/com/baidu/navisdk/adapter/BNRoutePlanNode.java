// Stand-in for the Baidu navi SDK's BNRoutePlanNode: one point of a route to plan; only its name
// is kept (the stand-in plans no route, its guide view names the start and end).
package com.baidu.navisdk.adapter;

public class BNRoutePlanNode {
    public enum CoordinateType { BD09LL }

    private final String name;

    public BNRoutePlanNode(double longitude, double latitude, String name, String description,
                           CoordinateType coordinateType) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
