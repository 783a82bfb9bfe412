// Stand-in for the Getui push SDK's PushConsts: the extra naming a push broadcast's command and
// the command value of a delivered message (its bytes are in the "payload" extra).
package com.igexin.sdk;

public class PushConsts {
    public static final String CMD_ACTION = "action";
    public static final int GET_MSG_DATA = 10001;
}
