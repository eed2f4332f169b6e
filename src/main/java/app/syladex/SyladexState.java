package app.syladex;

/** Where the speaker account stands for the connected gateway (BaseGatewayActivity.getSyladexState). */
public enum SyladexState {
    OLD_FLOW, TOKEN_NOT_AVAILABLE, SHOW_PLAYLIST, SESSION_EXPIRE, ADD_SYLADEX
}
