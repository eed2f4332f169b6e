/*
 * Opens a legal link row for one of two adapters, chosen by type. Type 0 casts the owner to
 * LegalConsentAdapter; every other type casts it to PrivacyPolicyAdapter. The row position becomes
 * a links index by subtracting the rows above the links. When isOpenOutside is true, the raw link
 * goes to one LiveData. Otherwise a URL built from a fixed base and the link, paired with a
 * localized title, goes to another.
 */
package app.legal

import android.view.View
import android.widget.TextView
import app.handlers.ErrorLogger
import app.ui.Refreshable
import com.selravik.tradfri.lighting.R

class LegalLinkListener :View.OnClickListener
{
    val textView: TextView
    val position:Int
    val owner:Refreshable

    val type:Int

    // type must match the adapter's class, or the cast in onClick throws.
    constructor(adapter: Refreshable, position: Int, textView: TextView, type: Int)
    {
        this.textView=textView
        this.position=position
        owner=adapter
        this.type=type
    }
    override fun onClick(v: View?) {
        when(type)
        {
            0->
            {
                val adapter= owner as LegalConsentAdapter
                val model = adapter.viewModel
                val textView = textView
                val dataList = adapter.links
                // link rows follow the consent rows and the two text rows
                if ( dataList[position -(adapter.cookieConsents.size + 2)].isOpenOutside==true) {
                    model.skipButtonVisibility.setValue(dataList[position - (adapter.cookieConsents.size + 2)].link)

                } else {
                    val title =dataList[position - (adapter.cookieConsents.size + 2)].navigationTitle
                    // The match is case-sensitive, so "Privacy Policy" and a null title both give
                    // the cookies title.
                    val string = if (title?.contains("privacy", ignoreCase = false) == true) textView.context.getString(
                        R.string.privacy_policy
                    ) else textView.context.getString(R.string.cookies_and_consent_)
                    val link = ErrorLogger.buildUrl("https://legal.vendor.example/home/",
                        dataList[position -(adapter.cookieConsents.size + 2)].link)
                    val dataModelColor = Pair(link, string)
                    model.backButtonVisibility.setValue(dataModelColor)

                }
            }
            else->
            {
                val adapter= owner as PrivacyPolicyAdapter
                val model = adapter.viewModel
                val textView = textView
                val dataList = adapter.links
                // link rows follow the consent rows and one text row
                if ( dataList[position -(adapter.privacyStatements.size + 1)].isOpenOutside==true) {
                    model.closeEvent.setValue(dataList[position - (adapter.privacyStatements.size + 1)].link)

                } else {
                    val title =dataList[position - (adapter.privacyStatements.size + 1)].navigationTitle
                    // Same title rule as for the consent adapter: only a lower-case "privacy"
                    // picks the privacy policy string.
                    val string = if (title?.contains("privacy", ignoreCase = false) == true) textView.context.getString(
                        R.string.privacy_policy
                    ) else textView.context.getString(R.string.cookies_and_consent_)
                    val link = ErrorLogger.buildUrl("https://legal.vendor.example/home/",
                        dataList[position -(adapter.privacyStatements.size + 1)].link)
                        val dataModelColor = Pair(link, string)
                        model.titleText.setValue(dataModelColor)

                }
            }
        }
    }


}
