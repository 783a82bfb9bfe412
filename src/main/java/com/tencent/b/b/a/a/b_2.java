package com.tencent.b.b.a.a;

public final class b_2 {

    /**
     * A null appId is skipped. Throws if the joined string is shorter than 9 characters, since
     * characters 1 to 8 are taken.
     */
    public static byte[] a(String appId, int timestamp, String noncestr) {
        StringBuffer sb = new StringBuffer();
        if (appId != null) {
            sb.append(appId);
        }
        return com.tencent.b.a.b_2.a(sb.append(timestamp).append(noncestr).append("mMcShCsTr").toString().substring(1, 9)
                .getBytes()).getBytes();
    }


}
