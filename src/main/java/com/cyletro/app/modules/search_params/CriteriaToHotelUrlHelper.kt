/*
 * Builds a hotel search URL from one Criteria by appending pieces to baseUrl in a fixed order: the
 * destination path, the stay dates, adults, one entry per child age, the provider, the channel
 * token, and then an optional auth token and device id. The channel token is chosen through
 * UIManager by whether the user is authorized and has a corporate email. The auth token and the
 * device UUID are read from SharedPrefManager.
 */
package com.cyletro.app.modules.search_params

import android.content.Context

import com.cyletro.app.dataclasses.Criteria
import com.cyletro.app.dataclasses.Hotel
import com.cyletro.app.dataclasses.HotelDestination
import com.cyletro.app.dataclasses.Region
import com.cyletro.app.managers.SharedPrefManager
import com.cyletro.app.managers.UIManager

import java.text.SimpleDateFormat
import java.util.Locale

class CriteriaToHotelUrlHelper(val criteria: Criteria, val baseUrl: String, val context: Context) {

    fun getUrlFromCriteria() : String {
        val df = SimpleDateFormat("dd.MM.yyyy")
        var url = baseUrl
        val destination: HotelDestination = criteria.hotelDestination
        // The two type checks are independent, so a destination that is neither a Region nor a
        // Hotel adds no path segment.
        if (destination is Region) url += "results/city=${destination.iata}"
        if (destination is Hotel) url += "select/id=${destination.id}"

        // check_in takes dateTo and check_out takes dateBack, both formatted as zero-padded
        // day.month.year with dots.
        url += "&check_in=${df.format(criteria.dateTo)}&check_out=${df.format(criteria.dateBack)}&adults=${criteria.adultsCount}"

        if (criteria.kidsAges.isNotEmpty()) run {
            // Each age is keyed by its list index, so ages [4, 9] add children[0][child_age]=4 and
            // then children[1][child_age]=9.
            criteria.kidsAges.forEachIndexed { i: Int, age: Int ->
                url += "&children[$i][child_age]=$age"
            }

        }
        if (destination is Region) {
            url+= "&provider=${destination.provider}"
        } else {
            // Hotel providers are passed as a numeric prefix followed by the hotel hash
            val prov = (if (destination.provider.lowercase(Locale.ROOT) == "ostrovok") "1/" else "2/") + (destination as Hotel).hs
            url += "&provider=$prov"
        }

        val corpToken = "YOUR_CHANNEL_TOKEN"
        val corpTokenCorp = "YOUR_CORP_CHANNEL_TOKEN"
        var token = ""

        // Only an authorized user gets the stored TOKEN and the chance of the corporate channel
        // token; any other user gets the regular one.
        if (UIManager.isAutorized(context)) {
            token = SharedPrefManager.getString(context, "TOKEN")
            if (UIManager.isCorpEmail(context)) {
                url += "/?channel_token=${corpTokenCorp}"
            } else {
                url += "/?channel_token=${corpToken}"
            }
        } else {
            url += "/?channel_token=${corpToken}"
        }


        // An empty token or an empty device UUID adds nothing, so a guest, or a device with no
        // saved UUID, gets a shorter URL.
        if (token.isNotEmpty()) url += "&auth_token=${token}"
        val mUUID = SharedPrefManager.getString(context, "APPMETRICA_DEVICE_UUID")
        if (mUUID.isNotEmpty()) url += "&device_id=${mUUID}"

        return url

    }
}
