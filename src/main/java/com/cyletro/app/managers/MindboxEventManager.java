/*
 * Reports two customer operations to the Mindbox SDK, one after login and one after registration.
 * Both methods build the same five-channel subscription list and wrap it, with the device's
 * default time zone and contact details, in a CustomerRequest. That customer goes into an
 * otherwise empty OperationBodyRequest, which is handed to executeAsyncOperation under a named
 * operation. The methods share no state, and each call builds its own objects from the given
 * context and strings. They differ in which contact fields they fill and in whether a client id is
 * attached.
 */
package com.cyletro.app.managers;

import android.content.Context;
import android.text.TextUtils;

import cloud.mindbox.mobile_sdk.Mindbox;
import cloud.mindbox.mobile_sdk.models.operation.Ids;
import cloud.mindbox.mobile_sdk.models.operation.request.CustomerRequest;
import cloud.mindbox.mobile_sdk.models.operation.request.OperationBodyRequest;
import cloud.mindbox.mobile_sdk.models.operation.request.PointOfContactRequest;
import cloud.mindbox.mobile_sdk.models.operation.request.SubscriptionRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class MindboxEventManager {

    /**
     * Sends mobileapp.authClient with at most one contact value, phone or email, chosen by what
     * UIManager.getNumber makes of phone.
     */
    public static void loginEvent(Context context, String phone, String email){
        List<SubscriptionRequest> subscriptionRequests = new ArrayList<>();

        // There is one request per channel (email, mobile push, SMS, web push, Viber), each with
        // true as its first argument and null in every other field.
        SubscriptionRequest emailSubscription = new SubscriptionRequest(true, null, PointOfContactRequest.EMAIL, null);
        SubscriptionRequest mobilePushSubscription = new SubscriptionRequest(true, null, PointOfContactRequest.MOBILEPUSH, null);
        SubscriptionRequest smsSubscription = new SubscriptionRequest(true, null, PointOfContactRequest.SMS, null);
        SubscriptionRequest webPushSubscription = new SubscriptionRequest(true, null, PointOfContactRequest.WEBPUSH, null);
        SubscriptionRequest viberSubscription = new SubscriptionRequest(true, null, PointOfContactRequest.VIBER, null);

        subscriptionRequests.add(emailSubscription);
        subscriptionRequests.add(mobilePushSubscription);
        subscriptionRequests.add(smsSubscription);
        subscriptionRequests.add(webPushSubscription);
        subscriptionRequests.add(viberSubscription);

        // Both start null, so whichever field the branch below does not pick stays null in the
        // request.
        String mobilePhone = null;
        String userEmail = null;

        // TextUtils.isEmpty treats null and "" alike, so if getNumber returns either, only the
        // email is sent. Otherwise the raw phone string is sent, not getNumber's result.
        if (TextUtils.isEmpty(UIManager.getNumber(phone))){
            userEmail = email;
        }else{
            mobilePhone = phone;
        }

        // The constructor is positional, so moving a value one slot puts it into a different
        // field. Only the time zone, one contact field and the subscription list are set here.
        CustomerRequest customer = new CustomerRequest(
                null,
                null,
                null, //lastName
                null, //firstName
                TimeZone.getDefault(),
                null, // gender
                null, // birthdate
                null,
                null,
                userEmail, //userEmail
                mobilePhone, //mobilePhone
                null,
                null,
                subscriptionRequests
        );
        // The customer is the fifth argument, and every other part of the operation body is null.
        OperationBodyRequest operationBodyRequest = new OperationBodyRequest(
                null,
                null,
                null,
                null,
                customer,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null

        );
        // The operation is passed to the SDK singleton, and this method inspects no outcome and
        // returns nothing to the caller.
        Mindbox.INSTANCE.executeAsyncOperation(context, "mobileapp.authClient", operationBodyRequest);
    }

    /**
     * Sends mobileapp.registerClient with the id under the "ClientId" key and with email and phone
     * together, either of which may be null.
     */
    public static void registrationEvent(Context context, String id, String phone, String email){
        // The id is wrapped as a one-entry map, and HashMap accepts a null id as the value.
        String key = "ClientId";
        Map<String, String> idMap = new HashMap<>();
        idMap.put(key, id);
        Ids ids = new Ids(idMap);

        // This is the same five-channel list as in loginEvent, built afresh on each call.
        List<SubscriptionRequest> subscriptionRequests = new ArrayList<>();
        SubscriptionRequest emailSubscription = new SubscriptionRequest(true, null, PointOfContactRequest.EMAIL, null);
        SubscriptionRequest mobilePushSubscription = new SubscriptionRequest(true, null, PointOfContactRequest.MOBILEPUSH, null);
        SubscriptionRequest smsSubscription = new SubscriptionRequest(true, null, PointOfContactRequest.SMS, null);
        SubscriptionRequest webPushSubscription = new SubscriptionRequest(true, null, PointOfContactRequest.WEBPUSH, null);
        SubscriptionRequest viberSubscription = new SubscriptionRequest(true, null, PointOfContactRequest.VIBER, null);

        subscriptionRequests.add(emailSubscription);
        subscriptionRequests.add(mobilePushSubscription);
        subscriptionRequests.add(smsSubscription);
        subscriptionRequests.add(webPushSubscription);
        subscriptionRequests.add(viberSubscription);

        // Unlike loginEvent, this sends the client id, and both the email and the phone as
        // normalised by getNumber.
        CustomerRequest customer = new CustomerRequest(
                null,
                null,
                null, //lastName
                null, //firstName
                TimeZone.getDefault(),
                null, // gender
                null, // birthdate
                null,
                null,
                email, //email
                UIManager.getNumber(phone), //mobilePhone
                ids,
                null,
                subscriptionRequests
        );
        // The layout matches loginEvent, with the customer fifth and every other slot null.
        OperationBodyRequest operationBodyRequest = new OperationBodyRequest(
                null,
                null,
                null,
                null,
                customer,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null

        );
        Mindbox.INSTANCE.executeAsyncOperation(context, "mobileapp.registerClient", operationBodyRequest);
    }

}
