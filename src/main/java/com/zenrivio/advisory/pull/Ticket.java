package com.zenrivio.advisory.pull;

/**
 * Request body that carries the device ticket: {"ticket":"..."}.
 */
public class Ticket {

    private String ticket;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

}
