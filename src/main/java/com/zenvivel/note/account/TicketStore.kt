/*
 * Holds one process-wide ticket in a companion field that callers replace or read; it starts as an
 * empty ThirdUserTicket rather than null.
 */
package com.zenvivel.note.account

import com.zenvivel.note.bean.ThirdUserTicket

class TicketStore {

    companion object {

        val loginUrl = "https://order.example:10000/OrderService/LoginByWX?"

        private var ticket: ThirdUserTicket? = ThirdUserTicket()

        fun setTicket(newValue: ThirdUserTicket?) {
            ticket = newValue
        }

        fun getTicket(): ThirdUserTicket? {
            return ticket
        }
    }
}
