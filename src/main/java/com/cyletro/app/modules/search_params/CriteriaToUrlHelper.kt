/*
 * Builds a flight search URL from a list of Criteria, one per leg. Passenger counts and cabin
 * class come only from the first Criteria, and the list must not be empty because index 0 is read
 * first. Each Criteria then adds an outbound segment, plus a return segment when it has a
 * dateBack. Fixed price sorting and paging follow, then the channel token and the optional auth
 * token and device id.
 */
package com.cyletro.app.modules.search_params

import android.content.Context

import com.cyletro.app.dataclasses.Criteria
import com.cyletro.app.managers.SharedPrefManager
import com.cyletro.app.managers.UIManager

import java.text.SimpleDateFormat
import java.util.ArrayList

class CriteriaToUrlHelper(val criterias: ArrayList<Criteria>, val baseUrl: String, val context: Context) {

    fun getUrlFromCriteria() : String {
        val df = SimpleDateFormat("dd.MM.yyyy")
        var url = baseUrl

        url += "adt=${criterias[0].adultsCount}&chd=${criterias[0].kidsCount}&inf=${criterias[0].infantsCount}&class=${getClassLetterFromInt(criterias[0].classType)}"

        criterias.forEachIndexed { i, criteria: Criteria ->
            url += "&segments[0][$i][from]=${criteria.from.code}&segments[0][$i][to]=${criteria.to.code}&segments[0][$i][date]=${df.format(criteria.dateTo)}"
            // The return leg swaps from and to and takes index i + 1, so a single round-trip
            // Criteria yields segments 0 and 1.
            if (criteria.dateBack != null) url += "&segments[0][${i + 1}][from]=${criteria.to.code}&segments[0][${i + 1}][to]=${criteria.from.code}&segments[0][${i + 1}][date]=${df.format(criteria.dateBack)}"
        }
        url += "&sort[by]=price&sort[direction]=asc&page[number]=1&page[limit]=100"

        val mUUID = SharedPrefManager.getString(context, "APPMETRICA_DEVICE_UUID")

        val corpToken = "YOUR_CHANNEL_TOKEN"
        val corpTokenCorp = "YOUR_CORP_CHANNEL_TOKEN"

        var token = ""

        // The channel token is chosen the same way as for hotels: the corporate token goes only to
        // an authorized user with a corporate email.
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


        if (token.isNotEmpty()) url += "&auth_token=${token}"
        if (mUUID.isNotEmpty()) url += "&device_id=${mUUID}"

        return url

    }

    /**
     * Maps the class code to a letter: 1 gives b, 2 gives f and 4 gives w, while any other value,
     * such as 0 or 3, gives e.
     */
    fun getClassLetterFromInt(classCode : Int) : String {
        return when(classCode) {
            1 -> return "b"
            2 -> return "f"
            4 -> return "w"
            else -> "e"
        }
    }


}
