package com.cyletro.app.dialogs;

/**
 * Payment of the order succeeded; closing it lets the fragment show its paid state or finish.
 * The same dialog as PayementErrorDialog with other texts.
 */
public class PayementSuccessDialog extends PayementErrorDialog {

    public static PayementSuccessDialog newInstance(String billingNumber) {
        return withBillingNumber(new PayementSuccessDialog(), billingNumber);
    }

    @Override
    protected String title() {
        return "Заказ оплачен";
    }

    @Override
    protected String message() {
        return "Оплата прошла успешно. Билеты будут отправлены на вашу электронную почту.";
    }
}
