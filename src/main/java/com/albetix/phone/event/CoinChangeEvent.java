package com.albetix.phone.event;

/**
 * Posted when the user's coin balance changes; chargeSuccess marks a change made by a recharge.
 */
public class CoinChangeEvent {
    private final String mCoin;
    private final boolean mChargeSuccess;

    public CoinChangeEvent(String coin) {
        this(coin, false);
    }

    public CoinChangeEvent(String coin, boolean chargeSuccess) {
        mCoin = coin;
        mChargeSuccess = chargeSuccess;
    }

    public String getCoin() {
        return mCoin;
    }

    public boolean isChargeSuccess() {
        return mChargeSuccess;
    }
}
