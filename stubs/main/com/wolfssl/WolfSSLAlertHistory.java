package com.wolfssl;

/** Stand-in for the last TLS alert a session received (see WolfSSL). */
public class WolfSSLAlertHistory {
    private final int level;
    private final int code;

    public WolfSSLAlertHistory(int level, int code) {
        this.level = level;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getLevel() {
        return level;
    }
}
