/*
 * Builds a mail-compose intent and starts it. When no app can handle it, a short toast shows
 * instead of a crash.
 */
package mail

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

/**
 * Opens the user's mail app with a new message. Every feedback-by-mail entry goes through here.
 */
class MailSender {

    companion object {

        /**
         * A new message to [to] with [subject]. NEW_TASK lets an application context start it.
         */
        @JvmStatic
        fun sendMail(context: Context, to: String, subject: String) {
            // SENDTO with a mailto: URI matches only mail apps; the address is also put in
            // EXTRA_EMAIL as a one-element array.
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$to"))
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, "未找到邮件应用", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
