/*
 * Shows one legal or service document in a TextView or a WebView, picked by an integer type code
 * that the host activity passes in its launch intent. onCreateView reads that code and either
 * starts an HTTP request (types 0 to 2) or fills a view at once with text built into the class
 * (types 3 and 4). Requests pass this fragment as the IRequestDone callback. The raw response
 * comes back to actionAfterResponse, goes to ParseManager, and returns through actionAfterParse,
 * which picks the target view by checking the request URL.
 */
package com.cyletro.app.modules.checkout.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyletro.app.R;
import com.cyletro.app.app.Urls;
import com.cyletro.app.dataclasses.UniversalObject;
import com.cyletro.app.interfaces.BaseObject;
import com.cyletro.app.interfaces.IRequestDone;
import com.cyletro.app.managers.ParseManager;
import com.cyletro.app.managers.RequestManager;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.checkout.activities.DocumentActivity;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Acts as its own network callback, so the request-driven types need no other listener. Views are
 * looked up once in onCreateView and written later from the parse callback.
 */
public class DocumentFragment extends Fragment implements IRequestDone {


    /**
     * First step of the callback chain. It passes this fragment and the original URL on to the
     * parser, so the parsed result reaches actionAfterParse with the same URL. That URL is the
     * only thing telling which document the data belongs to.
     */
    @Override
    public void actionAfterResponse(String url, String response) {
        // The parser calls back into this fragment, so the code that shows the document lives in
        // actionAfterParse and not here.
        ParseManager.parse(this, response, url, false);
    }

    /**
     * Picks the display by matching the request URL against the same constants that onCreateView
     * used to build it. For example, a type 0 request starts with Urls.RULES, so its result goes
     * to the TextView. Results that are not a UniversalObject are ignored.
     */
    @Override
    public void actionAfterParse(BaseObject object, String url) {
        // The rules text comes as HTML markup, but it is shown in a TextView. Html.fromHtml turns
        // it into styled text, so tags are not displayed as raw characters.
        if (url.contains(Urls.RULES) && object instanceof UniversalObject) {
            mTvDocument.setText(Html.fromHtml(((UniversalObject) object).getString()));
        }

        // This check is separate from the one above, not an else branch. A URL containing both
        // constants would update both views.
        if ((url.contains(Urls.CMS_OFFER_PAGE) || url.contains(Urls.INSURANCE_RULES)) && object instanceof UniversalObject) {
            // Loads the HTML string straight into the WebView with an empty base URL, so nothing
            // is fetched from an address. The UTF-8 encoding lets Cyrillic content render.
            mWvDocument.loadDataWithBaseURL("", ((UniversalObject) object).getString(),
                    "text/html", "UTF-8", "");
        }
    }

    /**
     * List results are not used. Every document here is expected as a single UniversalObject, so a
     * list response for these URLs shows nothing.
     */
    @Override
    public void actionAfterParse(ArrayList<BaseObject> objects, String url) {

    }

    /**
     * Any request failure shows the generic server error, whatever the code and message are.
     */
    @Override
    public void actionOnFail(int code, String message) {
        // The cast requires the host activity to be a DocumentActivity. Any other host throws
        // ClassCastException here.
        UIManager.showServerError((DocumentActivity) getActivity());
    }

    /************************
     * Views variables
     ************************/

    private TextView mTvDocument;

    /**
     * Used for the CMS offer page, the insurance rules and the marketing consent, all of which
     * arrive as full HTML.
     */
    private WebView mWvDocument;

    /***********************
     * Fragment variables
     ***********************/

    private View mRootView;

    /**
     * The value is read once from the intent in onCreateView. Values outside 0 to 4 start no
     * request and set no text.
     */
    private int mType; // 0 - правила, 1 - страница соглашения, 2 - страхование, 3 - согласие на обработку данных, 4 - согласие на рассылки

    /**
     * Only type 0 uses this. It is URL-encoded into the rules request as the tid parameter.
     */
    private String mTid;

    /************************
     * Lifecycle
     ***********************/

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_documents, container, false);

        // Requires the launch intent to carry extras, or getExtras() returns null and this line
        // throws.
        mType = getActivity().getIntent().getExtras().getInt("TYPE");

        // Read for every type, but only used for type 0. That request encodes it, so a type 0
        // launch without TID fails there.
        mTid = getActivity().getIntent().getExtras().getString("TID");

        // Must run after inflation and before the branches below, because they all use the view
        // fields.
        initViews();

        // The rules request leaves view visibility as the layout set it, so the TextView that
        // actionAfterParse fills must be visible by default.
        if (mType == 0) {
            // Urls.RULES is followed directly by "tid=", so the constant must already end where a
            // query parameter can start. The tid is encoded with the single-argument
            // URLEncoder.encode.
            RequestManager.getWithOkHttp(getActivity(), this, Urls.RULES + "tid=" + URLEncoder.encode(mTid) + "&lang=" + UIManager.getLocale(getActivity()), true);
        }

        // Страница соглашения из CMS
        if (mType == 1) {
            // Appends "&lang=", so CMS_OFFER_PAGE is expected to already contain a query string.
            RequestManager.getWithOkHttp(getActivity(), this, Urls.CMS_OFFER_PAGE + "&lang=" + UIManager.getLocale(getActivity()), true);

            // Visibility is switched right away, before the response arrives. The WebView stays
            // empty until actionAfterParse loads the HTML.
            mTvDocument.setVisibility(View.GONE);
            mWvDocument.setVisibility(View.VISIBLE);
        }

        // Страхование
        if (mType == 2) {
            // Unlike the offer page, this appends "?lang=", so INSURANCE_RULES is expected to have
            // no query string yet.
            RequestManager.getWithOkHttp(getActivity(), this, Urls.INSURANCE_RULES + "?lang=" + UIManager.getLocale(getActivity()), true);

            mTvDocument.setVisibility(View.GONE);
            mWvDocument.setVisibility(View.VISIBLE);
        }

        // Согласие на обработку персональных данных
        if (mType == 3) {
            // Type 3 sends no request. The text is plain and uses \n line breaks rather than
            // markup, so it goes into the TextView as is.
            mTvDocument.setVisibility(View.VISIBLE);
            mWvDocument.setVisibility(View.GONE);
            mTvDocument.setText("Настоящим я предоставляю согласие на обработку ООО «Тестовая Компания», зарегистрированным по адресу г. Примерный, ул. Образцовая, 1, пом.1, моих персональных данных и подтверждаю, что давая такое согласие, я действую своей волей и в своем интересе.\n" +
                    "\n" +
                    "В соответствии с Федеральным законом от 27.07.2006 г. № 152-ФЗ «О персональных данных» я согласен предоставить информацию, относящуюся к моей личности: фамилию, имя, отчество, пол, дата рождения, гражданство, контактный телефон, адрес электронной почты (e-mail), данные документов, удостоверяющих личность (номер, дата выдачи, срок окончания действия, орган, выдавший документ), иную информацию, которую я добровольно оставляю на Сайте.\n" +
                    "Я выражаю свое согласие на осуществление со всеми указанными персональными данными следующих действий: сбор, систематизация, накопление, хранение, уточнение (обновление или изменение), использование, распространение (в том числе, передача и/или трансграничная передача), обезличивание, блокирование, уничтожение, а также осуществление любых иных действий с персональными данными в соответствии с действующим законодательством. Обработка данных может осуществляться с использованием средств автоматизации, так и без их использования (при неавтоматической обработке). При обработке персональных данных компания ООО «ТК» не ограничено в применении способов их обработки.\n" +
                    "\n" +
                    "В случае предоставления персональных данных третьих лиц, я подтверждаю, что мною получено согласие таких третьих лиц, в интересах которых я действую, на обработку их персональных данных, в том числе: сбор, систематизация, накопление, хранение, уточнение (обновление или изменение), использование, распространение (в том числе, передача и/или и/или трансграничная передача), обезличивание, блокирование, уничтожение, а также осуществление любых иных действий с персональными данными в соответствии с действующим законодательством.\n" +
                    "\n" +
                    "Согласие на обработку персональных данных дается в целях оказания услуг, забронированных и оформленных на сайте, в том числе для целей: - идентификации на Сайте, для оформления услуг; - предоставления доступа к персонализированным ресурсам Сайта; - установления обратной связи, включая направление уведомлений, запросов, касающихся использования Сайта, оказания услуг, обработки заказа; - уведомления о состоянии заказанных услуг; - предоставления эффективной клиентской и технической поддержки при возникновении проблем, связанных с использованием Сайта; - предоставления с согласия информации об услугах, специальных предложений, информации о ценах, новостной рассылки иных сведений от имени ТК или от имени партнеров ТК; - осуществления рекламной деятельности с согласия; -предоставления доступа на сайты или сервисы партнеров ТК с целью получения продуктов, обновлений и услуг; -уведомление о состоянии бронирования по электронной почте; - отправки информации о предложениях, размещенных на Сайте, или предложениях партнеров ТК, которые могли бы быть интересны; - осуществление выплаты компенсации за отмену, задержку и овербукинг рейсов.\n" +
                    "Я даю согласие на обработку моих персональных данных бессрочно, но могу отозвать его посредством письменного уведомления компании ООО «ТК» не менее чем за 1 (один) месяц до момента отзыва согласия.\n" +
                    "Я осознаю, что проставление знака «V» в поле и нажатие кнопки «согласен» означает мое письменное согласие с условиями, описанными выше.");
        }

        // Согласие на рассылки
        if (mType == 4) {
            // Type 4 also sends no request, so actionAfterParse never runs for it. The HTML is
            // built locally by getMarketingConsentHtml.
            mTvDocument.setVisibility(View.GONE);
            mWvDocument.setVisibility(View.VISIBLE);
            mWvDocument.loadDataWithBaseURL("", getMarketingConsentHtml(),
                    "text/html", "UTF-8", "");
        }

        // Runs after the content branches, over the whole inflated tree, so it reaches both views
        // whichever one is visible.
        UIManager.setTypafaceByTag((ViewGroup) mRootView);

        return mRootView;
    }

    /************************
     * Heplers
     ************************/

    private void initViews() {
        // Called once per onCreateView, after mRootView is set. A new view hierarchy therefore
        // always gets fresh references.
        mTvDocument = (TextView) mRootView.findViewById(R.id.tv_document);
        mWvDocument = (WebView) mRootView.findViewById(R.id.wv_document);
    }

    /**
     * Returns a complete HTML document with inline CSS, so the WebView needs no external
     * stylesheet. The viewport meta tag sizes the page to the device width, and body padding keeps
     * the text off the screen edges.
     */
    private String getMarketingConsentHtml() {
        // Built as one concatenated literal on each call, with no caching. It is called only from
        // the type 4 branch.
        return "<!DOCTYPE html><html><head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">" +
                "<style>" +
                "body{font-family:sans-serif;font-size:15px;color:#333333;line-height:1.5;padding:16px;margin:0;}" +
                "h1{font-size:17px;font-weight:bold;margin:0 0 16px;}" +
                "p{margin:0 0 12px;}" +
                "ul{padding-left:20px;margin:0 0 12px;}" +
                "ol{padding-left:24px;margin:0 0 12px;}" +
                "li{margin-bottom:6px;}" +
                "</style></head><body>" +

                "<h1>Согласие на получение информационных и рекламных рассылок и обработку персональных данных</h1>" +

                "<p>Настоящим Я (субъект персональных данных) во исполнение требований:</p>" +
                "<ul>" +
                "<li>части 1 статьи 18 Федерального закона от 13.03.2006 №38-ФЗ «О рекламе» (далее – 38-ФЗ),</li>" +
                "<li>статьи 9 Федерального закона от 27.07.2006 №152-ФЗ «О персональных данных» (далее – 152-ФЗ),</li>" +
                "</ul>" +
                "<p>проставляя галку в поле «Даю согласие на получение информационных и рекламных рассылок» и нажимая кнопку «отправить» в форме обратной связи, свободно, своей волей и в своем интересе даю свое согласие Обществу с ограниченной ответственностью «Тестовая Компания» (ОГРН 0000000000000, ИНН 0000000000), зарегистрированному по адресу: Российская Федерация, 000000, г. Примерный, ул. Образцовая, д. 1, пом. 1, (далее – Оператор) на направление мне Оператором информационных и рекламных рассылок, а также обработку моих персональных данных Оператором с целью осуществления информационных, рекламных рассылок на следующих условиях:</p>" +

                "<p>Оператор вправе осуществлять информационные, рекламные рассылки следующими способами:</p>" +
                "<ul>" +
                "<li>посредством СМС-сообщений (с использованием номера мобильного телефона, указанного в форме обратной связи на сайте http://ticketshop.example (далее – Сайт));</li>" +
                "<li>по электронной почте (с использованием адреса электронной почте, указанного в форме обратной связи на Сайте);</li>" +
                "<li>по сетям электросвязи, в том числе посредством использования телефонной, факсимильной, подвижной радиотелефонной связи;</li>" +
                "<li>в мессенджерах, включая, но не ограничиваясь: WhatsApp, Telegram, Viber;</li>" +
                "<li>посредством пуш-уведомлений в мобильном приложении «Билеты-Пример».</li>" +
                "</ul>" +

                "<p><b>1.</b> Для осуществления информационных, рекламных рассылок Оператор осуществляет обработку следующих персональных данных:</p>" +
                "<ul>" +
                "<li>фамилия, имя, отчество;</li>" +
                "<li>адрес электронной почты;</li>" +
                "<li>номер мобильного телефона.</li>" +
                "</ul>" +

                "<p><b>3.</b> Оператором осуществляется автоматизированная обработка персональных данных, а также обработка персональных данных без использования средств автоматизации.</p>" +

                "<p><b>4.</b> Оператор вправе осуществлять обработку моих персональных данных следующими действиями: сбор, запись, систематизация, накопление, хранение, уточнение (обновление, изменение), извлечение, использование, блокирование, передача (предоставление, доступ), удаление, уничтожение.</p>" +

                "<p><b>5.</b> Оператор вправе осуществлять передачу моих персональных данных с целью осуществления информационных, рекламных рассылок следующим лицам: операторы связи, мессенджеры, сервисы электронной почты.</p>" +

                "<p><b>6.</b> Настоящее согласие действует в течение 10 лет с даты предоставления.</p>" +

                "<p><b>7.</b> Я проинформирован(-а) о праве на получение информации, касающейся обработки моих персональных данных, в соответствии с 152-ФЗ, и уведомлен(-а), что данное согласие может быть отозвано мною в любой момент посредством обращения в письменной форме. Письменный запрос следует направлять по адресу: Российская Федерация, 000000, г. Примерный, ул. Образцовая, д. 1, пом. 1. Также запрос может быть направлен в форме электронного документа через форму обратной связи на сайте, в этом случае он должен быть подписан усиленной квалифицированной электронной подписью в соответствии с законодательством Российской Федерации.</p>" +

                "<p><b>8.</b> Настоящим я гарантирую, что указанные мною в форме обратной связи на Сайте номер мобильного телефона и адрес электронной почты принадлежат мне. В случае прекращения использования мною номера мобильного телефона и/или адреса электронной почты, указанных на Сайте, я обязуюсь проинформировать об этом Оператора. Указывая абонентский номер телефона и/или адрес электронной почты на Сайте, принадлежащий третьему лицу, я гарантирую, что получил согласие от указанного третьего лица на получение рекламных рассылок от Оператора в соответствии с настоящим согласием.</p>" +

                "<p><b>9.</b> Отказаться от рассылки информационных, рекламных сообщений можно путем отписки от информации посредством перехода по специальной ссылке «Отписаться от рассылки» в рассылаемых письмах.</p>" +

                "</body></html>";
    }
}
