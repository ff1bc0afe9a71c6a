/*
 * Holds one bet record: coin amounts and period as ints, and times and winner fields as Strings.
 * All are plain getters and setters with no checks.
 */
package com.albetix.phone.bean;

public class FuckGirlBean {
    /**
     * bet_coin and my_bet are separate ints that nothing here relates. Both default to 0 when
     * unset.
     */
    private int bet_coin;
    /**
     * bet_time and open_time are Strings, so ordering them by time needs parsing unless their
     * format happens to sort as text.
     */
    private String bet_time;
    private int my_bet;
    private String name;
    private String open_time;
    private int period;
    /**
     * win_name and win_uid stay null until set, which is distinct from an empty string.
     */
    private String win_name;
    private String win_uid;

    public int getBet_coin() {
        return bet_coin;
    }

    public String getBet_time() {
        return bet_time;
    }

    public int getMy_bet() {
        return my_bet;
    }

    public String getName() {
        return name;
    }

    public String getOpen_time() {
        return open_time;
    }

    public int getPeriod() {
        return period;
    }

    public String getWin_name() {
        return win_name;
    }

    public String getWin_uid() {
        return win_uid;
    }

    public void setBet_coin(int bet_coin) {
        this.bet_coin = bet_coin;
    }

    public void setBet_time(String bet_time) {
        this.bet_time = bet_time;
    }

    public void setMy_bet(int my_bet) {
        this.my_bet = my_bet;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setWin_name(String win_name) {
        this.win_name = win_name;
    }

    public void setWin_uid(String win_uid) {
        this.win_uid = win_uid;
    }
}
