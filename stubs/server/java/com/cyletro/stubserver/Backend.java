// Stand-in for the app's backend, which can't be had: in-memory users, saved passengers, orders,
// payments, extra products, price subscriptions and content pages. Each reply is computed from the
// request and this state. Paths match app.Urls (base + /api/v4/..., /cms/v1/...).
//
// BOOK (Urls.BOOK, GET query or POST multipart) reads the fields BookingFragment sends:
//   tid                 flight id from SEARCH (required)
//   hit_token           optional; if sent it must be the GET_HIT_TOKEN answer for tid
//   email, phone        contact (required; phone: any 10+ digits)
//   auth_token          optional (or an "Authorization: Bearer" header): ties the order to the user
//   passengers[i][first_name], [last_name], [patronymic], [gender] (M|F), [birthday_date] (dd.MM.yyyy),
//   [document_type] (ПН|ЗП|СР|ЗЗ|A, or C|P|B|F), [document_number], [expire_date] (dd.MM.yyyy, optional),
//   [citizen] (country code) — the same names AddPassengerFragment sends — and [type]
//   (adult|child|infant), [bonus_cards][j][airline], [bonus_cards][j][number] (optional).
// The passengers of each type must be as many as adults, children and infants of the searched flight.
package com.cyletro.stubserver;

import com.cyletro.stubserver.StubServer.Req;
import com.cyletro.stubserver.StubServer.Res;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * In-memory backend behind a single entry point, route, which is synchronized, so every map, list
 * and counter below is read and changed under this object's monitor and the handlers need no
 * locking of their own. Each handler reads request parameters, updates this state and answers in
 * the envelope {success, data} built by ok, okEmpty and err. Orders move Booked, then Paid, then
 * Ticketed, or Booked to Cancelled when their expiry passes.
 */
final class Backend {
    /**
     * seed() creates a confirmed user with this e-mail and DEMO_PASSWORD, and both seeded orders
     * carry this e-mail.
     */
    static final String DEMO_EMAIL = "demo@cyletro.example";
    static final String DEMO_PASSWORD = "demo12345";
    /** The site whose links the mails carry; the app opens them (manifest intent filters). */
    static final String SITE = "https://www.app-host.example";
    /**
     * Formats order expiry times in replies and mails. Every time here comes from the Flights.MSK
     * zone.
     */
    private static final DateTimeFormatter EXP = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss");
    /**
     * Mixed into the hashes for payment ids, auth tokens, confirm tokens and restore keys so that
     * repeated calls give new values. Order signatures and locators are derived from the billing
     * number alone.
     */
    private static final SecureRandom RND = new SecureRandom();

    /**
     * Prefix of every absolute URL handed out: redirects, return URLs, images, ticket PDFs and
     * promo links.
     */
    private final String base;
    private final Flights flights = new Flights();

    /**
     * A user holds saved passengers keyed by a string id drawn from nextPassenger. It also holds
     * price subscriptions keyed by id in a TreeMap, so they are listed in ascending id order.
     * confirmToken and restoreKey are null when no link is pending.
     */
    static final class User {
        int id;
        String email, phone, password, confirmToken, restoreKey;
        boolean confirmed, marketing, socialApproved;
        final Map<String, Map<String, String>> passengers = new LinkedHashMap<>();
        final Map<Integer, Map<String, Object>> subs = new TreeMap<>();
    }

    /**
     * Orders are keyed in orders by billing. q and variant are the search and option index taken
     * from the tid, and every price, segment and product reply is recomputed from them. userId 0
     * means the order is tied to no account.
     */
    static final class Order {
        int id, variant, userId;
        long billing;
        String sig, email, phone, locator, status = "Booked";
        Flights.Query q;
        List<Map<String, String>> pax = new ArrayList<>();
        LocalDateTime expire;
        boolean paidSeen;
        /**
         * For example {7, 0b101} means seven days, booked for the first and third passengers
         * (passenger ids 1 and 3). For products without per-passenger prices the bits are ignored.
         */
        final Map<String, int[]> added = new LinkedHashMap<>();   // product id -> [days, pax bits]
    }

    /**
     * Insertion-ordered, so byEmail returns the earliest user with a matching e-mail.
     */
    private final Map<Integer, User> users = new LinkedHashMap<>();
    /**
     * Maps an auth token to a user id. Each login adds a token and earlier tokens stay valid.
     * Logout removes one token; deleteAccount removes all of a user's tokens.
     */
    private final Map<String, Integer> tokens = new HashMap<>();
    /**
     * Maps a social account id (network name, underscore, hash) to a user id. Only socialEmail
     * fills it.
     */
    private final Map<String, Integer> socials = new HashMap<>();
    /**
     * Keyed by billing number in creation order. ordersList reverses this order to show the newest
     * first.
     */
    private final Map<Long, Order> orders = new LinkedHashMap<>();
    /**
     * Maps a payment id to a billing number. Entries are never removed, so a payment page can be
     * reopened, but it charges only while the order is Booked.
     */
    private final Map<String, Long> payments = new HashMap<>();
    /**
     * Maps a device guid to its last saved fields, all as strings. /stub/devices returns this map.
     */
    private final Map<String, Map<String, String>> devices = new LinkedHashMap<>();
    /**
     * Every mail sent is kept here in order. /stub/outbox reads it.
     */
    private final List<Map<String, Object>> outbox = new ArrayList<>();
    /**
     * The first values handed out are user 101 (the demo user), order 1001 and passenger 1. The
     * counters are shared by all users.
     */
    private int nextUser = 100, nextOrder = 1000, nextPassenger = 1, nextSub = 1;
    /** Paths whose next request fails with 503, as a server that is down would (armed by /stub/fail). */
    private final List<String> failing = new ArrayList<>();

    /**
     * Seeds the demo data before any request can reach route.
     */
    Backend(String base) {
        this.base = base;
        seed();
    }

    // ------------------------------------------------------------------ routing

    synchronized Res route(Req r) {
        // Only the path is matched, so a path armed through /stub/fail fails whatever its query
        // string.
        String p = r.path;
        // List.remove(Object) drops a single entry, so a path armed twice fails its next two
        // requests and then works again.
        if (failing.remove(p)) return Res.json(503, Json.obj("success", false, "data", Json.obj("message", "Сервис недоступен")));
        // Strips the eight characters of "/api/v4/" and leaves the method name, such as
        // "avia/search".
        if (p.startsWith("/api/v4/")) return api(p.substring(8), r);
        switch (p) {
            case "/cms/v1/page/info": return cmsPage(r);
            case "/cms/v1/banner/list": return banners(r);
            // Landing page of the payment return URL. It echoes the billing_number and status
            // parameters.
            case "/payment/return": return Res.html(page("Оплата", "Заказ " + r.p("billing_number", "") + ": " + r.p("status", "")));
            // Without a "to" parameter every mail is listed.
            case "/stub/outbox": return Res.json(200, Json.obj("mails", outbox(r.p("to"))));
            case "/stub/devices": return Res.json(200, Json.obj("devices", devices));
            // An empty or missing path parameter arms the empty string, which matches no real
            // path.
            case "/stub/fail": failing.add(r.p("path", "")); return Res.json(200, Json.obj("failing", failing));
            case "/stub/price-subscriptions": return createSub(r);
        }
        // The leading slash makes s[0] empty. For example "/bank/3ds/abc" gives ["", "bank",
        // "3ds", "abc"], length 4, and "/bank/3ds/abc/confirm" has length 5.
        String[] s = p.split("/");
        // Any segment after the payment id counts as a confirmation.
        if (s.length >= 4 && s[1].equals("bank") && s[2].equals("3ds")) return threeDs(s[3], s.length > 4, r);
        // "/sbp/<pid>" has three parts and "/sbp/<pid>/confirm" has four. The same holds for
        // "/tpay/...".
        if ((s.length == 3 || s.length == 4 && s[3].equals("confirm")) && (s[1].equals("sbp") || s[1].equals("tpay")))
            return walletPage(s[1], s[2], s.length == 4);
        if (s.length == 3 && s[1].equals("promo")) return Res.html(page("Акция", "Промо-страница №" + s[2]
                + " <a href=\"" + base + "/avia/results/\">Найти билеты</a>"));
        // Matches any first segment, as in "/stub/img/banner-1.png". The file name alone picks the
        // colour.
        if (s.length == 4 && s[2].equals("img")) return image(s[3]);
        // The name must be the exact file name built by ticketUrl.
        if (s.length == 4 && s[2].equals("tickets")) return ticketPdf(s[3]);
        return Res.json(404, Json.obj("success", false, "data", Json.obj("message", "Нет такого адреса: " + p)));
    }

    private Res api(String p, Req r) {
        // "price-subscriptions" is 19 characters long, so rest is "", "/" or "/<id>".
        if (p.startsWith("price-subscriptions")) return priceSubs(p.substring(19), r);
        switch (p) {
            case "avia/airports": return ok(flights.findAirports(r.p("part")));
            case "avia/calendar/prices": return prices(r);
            case "avia/search": return search(r);
            case "avia/hit_token": return hitToken(r);
            case "avia/rules": return rules(r);
            case "insurance/rules": return ok(Json.obj("template", page("Правила страхования", "Страховщик: СтабСтрах. Язык: "
                    + r.p("lang", "ru") + ". Страхуются задержка рейса, медицинские расходы и отмена поездки.")));
            case "avia/book": return book(r);
            case "avia/book/info": return bookInfo(r);
            case "avia/pay": return pay(r);
            case "avia/products": return products(r);
            case "avia/products/add": return changeProducts(r, true);
            case "avia/products/remove": return changeProducts(r, false);
            case "avia/order/find": return findOrder(r);
            case "user/login": return login(r);
            // Removes only the token the request carries. The reply is success even when no token
            // was sent or it was unknown.
            case "user/logout": { String t = token(r); if (t != null) tokens.remove(t); return okEmpty(); }
            case "user/social/auth": return socialLogin(r);
            case "user/social/email": return socialEmail(r);
            case "user/email/bind": return emailBind(r);
            case "user/register": return register(r);
            case "user/register/confirm": return confirm(r);
            case "user/password/restore": return restore(r);
            case "user/password/save": return savePassword(r);
            // A token that is missing, unknown or belongs to a deleted user gives an error inside
            // an HTTP 200 reply.
            case "user/info": { User u = user(r); return u == null ? err("User is not authorized") : ok(Json.obj("email", u.email)); }
            case "user/profile/info": return profile(r);
            case "user/delete": return deleteAccount(r);
            case "user/orders": return ordersList(r);
            case "user/passengers": return passengersList(r);
            case "user/passengers/add": return savePassenger(r, false);
            case "user/passengers/edit": return savePassenger(r, true);
            case "user/passengers/remove": return removePassenger(r);
            case "user/marketing/subscribe": return marketing(r, true);
            case "user/marketing/unsubscribe": return marketing(r, false);
            case "device/save": return deviceSave(r);
            case "hotel/destination": return hotelDestinations(r);
            case "hotel/view": return hotelView(r);
        }
        return Res.json(404, Json.obj("success", false, "data", Json.obj("message", "Нет такого метода: " + p)));
    }

    /**
     * Failures from err also go out as HTTP 200 with success false. Only some paths use 401, 404
     * or 503 as the HTTP status.
     */
    private static Res ok(Object data) { return Res.json(200, Json.obj("success", true, "data", data)); }
    private static Res okEmpty() { return Res.json(200, Json.obj("success", true)); }
    private static Res err(String msg) { return Res.json(200, Json.obj("success", false, "data", Json.obj("message", msg))); }

    // ------------------------------------------------------------------ flights

    private Res prices(Req r) {
        try {
            // Both calendar dates are ISO yyyy-MM-dd. A missing one makes LocalDate.parse(null)
            // throw, which the catch below turns into the dates error.
            Map<String, Object> m = flights.calendar(r.p("departure_airport_iata_code", ""), r.p("arrival_airport_iata_code", ""),
                    LocalDate.parse(r.p("calendar_date_start")), LocalDate.parse(r.p("calendar_date_end")));
            // The code treats a null calendar from Flights as an unknown airport.
            return m == null ? err("Неизвестный аэропорт") : ok(m);
        } catch (RuntimeException e) {
            return err("Неверные даты календаря");
        }
    }

    private Res search(Req r) {
        Flights.Query q = new Flights.Query();
        try {
            // Defaults are one adult, no children, no infants and economy ("e"). A non-numeric
            // count throws and is answered as code 400.
            q.adt = Integer.parseInt(r.p("adt", "1"));
            q.chd = Integer.parseInt(r.p("chd", "0"));
            q.inf = Integer.parseInt(r.p("inf", "0"));
            // An empty class parameter makes charAt(0) throw, which also ends as code 400.
            q.cls = Character.toUpperCase(r.p("class", "e").charAt(0));
            // Legs are read from index 0 upward and stop at the first index without [from], so a
            // gap drops the later legs. A leg with [from] but no [to] or date throws and is
            // answered as code 400.
            for (int i = 0; r.p("segments[" + i + "][from]") != null; i++) {
                Flights.Leg l = new Flights.Leg();
                l.from = r.p("segments[" + i + "][from]").toUpperCase();
                l.to = r.p("segments[" + i + "][to]").toUpperCase();
                l.date = LocalDate.parse(r.p("segments[" + i + "][date]"), Flights.DMY);
                q.legs.add(l);
            }
        } catch (RuntimeException e) {
            return Res.json(200, Json.obj("success", false, "code", 400));
        }
        // Rejects a search with no legs, no adult, more than nine travellers, more infants than
        // adults, or a class other than E, B or F. For example adt 2, chd 6, inf 2 makes 10
        // travellers and is rejected, and adt 1 with inf 2 is rejected too.
        if (q.legs.isEmpty() || q.adt < 1 || q.adt + q.chd + q.inf > 9 || q.inf > q.adt || "EBF".indexOf(q.cls) < 0)
            return Res.json(200, Json.obj("success", false, "code", 400));
        return ok(flights.search(q));
    }

    /**
     * Returns the pair produced by flights.parseTid, which the callers read as the Query and the
     * Integer option index. It returns null when the tid is missing or cannot be parsed.
     */
    private Object[] tid(Req r) {
        String tid = r.p("tid");
        return tid == null ? null : flights.parseTid(tid);
    }

    /**
     * Returns the first len hex characters of a SHA-256 digest of the prefixed input. The result
     * is deterministic, so a value can be checked by recomputing it. The digest has 64 hex
     * characters, so len must not exceed 64. Every Java platform must provide SHA-256, so the
     * catch only wraps a checked exception.
     */
    static String hash(String s, int len) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(("cyletro-stub|" + s).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.substring(0, len);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Res hitToken(Req r) {
        // Nothing is stored: book recomputes the same "ht" plus 30 hex characters from the tid and
        // compares.
        return tid(r) == null ? err("Рейс не найден") : ok(Json.obj("token", "ht" + hash("hit|" + r.p("tid"), 30)));
    }

    private Res rules(Req r) {
        Object[] t = tid(r);
        if (t == null) return err("Рейс не найден");
        return ok(Json.obj("rules", flights.rules((Flights.Query) t[0], (Integer) t[1])));
    }

    // ------------------------------------------------------------------ bookings

    private Res book(Req r) {
        Object[] t = tid(r);
        if (t == null) return err("Рейс не найден, повторите поиск");
        String hit = r.p("hit_token");
        // A missing or empty hit_token skips this check. Any other token must equal what hitToken
        // would return for this tid.
        if (hit != null && !hit.isEmpty() && !hit.equals("ht" + hash("hit|" + r.p("tid"), 30))) return err("Предложение устарело, повторите поиск");
        Flights.Query q = (Flights.Query) t[0];
        // Only the first leg's date counts, and a flight departing today in Moscow time is still
        // accepted.
        if (q.legs.get(0).date.isBefore(LocalDate.now(Flights.MSK))) return err("Рейс уже вылетел");
        // Non-digits are removed from the phone, so "+7 (999) 000-00-00" becomes "79990000000" (11
        // digits).
        String email = r.p("email", ""), phone = r.p("phone", "").replaceAll("\\D", "");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return err("Укажите корректный e-mail");
        if (phone.length() < 10) return err("Укажите корректный телефон");
        List<Map<String, String>> pax = new ArrayList<>();
        // Passengers are read from index 0 upward while either name field is present, so the first
        // index with neither name ends the list.
        for (int i = 0; r.p("passengers[" + i + "][last_name]") != null || r.p("passengers[" + i + "][first_name]") != null; i++) {
            Map<String, String> m = new LinkedHashMap<>();
            for (String f : new String[]{"first_name", "last_name", "patronymic", "gender", "birthday_date", "document_type",
                    "document_number", "expire_date", "citizen", "type"}) {
                String v = r.p("passengers[" + i + "][" + f + "]");
                // Empty values are dropped here, so checkPassenger sees an empty field as missing.
                if (v != null && !v.isEmpty()) m.put(f, v);
            }
            StringBuilder cards = new StringBuilder();
            // Cards become "airline:number" pairs joined by commas, for example "SU:123,S7:456".
            // The loop stops at the first card index without a number, and a missing airline gives
            // ":number".
            for (int j = 0; r.p("passengers[" + i + "][bonus_cards][" + j + "][number]") != null; j++)
                cards.append(j > 0 ? "," : "").append(r.p("passengers[" + i + "][bonus_cards][" + j + "][airline]", "")).append(':')
                        .append(r.p("passengers[" + i + "][bonus_cards][" + j + "][number]"));
            if (cards.length() > 0) m.put("bonus_cards", cards.toString());
            String bad = checkPassenger(m);
            // The first invalid passenger ends the booking, and the error shows its 1-based
            // position.
            if (bad != null) return err("Пассажир " + (i + 1) + ": " + bad);
            pax.add(m);
        }
        int[] byType = new int[3];
        // A missing or unknown type counts as adult, because indexOf returns -1 and Math.max lifts
        // it to 0.
        for (Map<String, String> m : pax) byType[Math.max(0, java.util.Arrays.asList("adult", "child", "infant").indexOf(m.getOrDefault("type", "adult")))]++;
        // Counts must match the search exactly. For example a search for 2 adults and 1 infant
        // rejects 2 adults and 1 child.
        if (byType[0] != q.adt || byType[1] != q.chd || byType[2] != q.inf)
            return err("Пассажиры не совпадают с поиском (взрослых " + q.adt + ", детей " + q.chd + ", младенцев " + q.inf + ")");
        User u = user(r);
        // Without a known token the order is anonymous (userId 0), but ordersList still shows it
        // to any user with the same e-mail.
        Order o = createOrder(q, (Integer) t[1], pax, email, phone, u == null ? 0 : u.id);
        mail(email, "Заказ " + o.billing + " забронирован", "Оплатите до " + EXP.format(o.expire) + " (МСК)");
        return ok(Json.obj("book", bookJson(o)));
    }

    /**
     * Returns the first problem as a message, or null when the passenger is acceptable. The
     * birthday is required because a missing one is parsed as "" and fails, while the expiry date
     * is checked only when given. Gender, citizenship and document type are not checked here.
     */
    private static String checkPassenger(Map<String, String> m) {
        if (!m.containsKey("first_name") || !m.containsKey("last_name")) return "укажите имя и фамилию";
        if (!m.containsKey("document_number")) return "укажите номер документа";
        try {
            LocalDate.parse(m.getOrDefault("birthday_date", ""), Flights.DMY);
            if (m.containsKey("expire_date")) LocalDate.parse(m.get("expire_date"), Flights.DMY);
        } catch (RuntimeException e) {
            return "дата указана неверно";
        }
        return null;
    }

    /**
     * Creates and stores a Booked order that may be paid for 30 minutes. With nextOrder at 1000
     * the first order gets id 1001 and billing 5200000 + 1001 × 7 = 5207007. The signature and
     * locator are hashes of the billing number, so they come out the same whenever the same order
     * id is created.
     */
    private Order createOrder(Flights.Query q, int v, List<Map<String, String>> pax, String email, String phone, int userId) {
        Order o = new Order();
        o.id = ++nextOrder;
        o.billing = 5200000L + o.id * 7L;
        o.sig = hash("sig|" + o.billing, 32);
        o.q = q; o.variant = v; o.pax = pax; o.email = email; o.phone = phone; o.userId = userId;
        // The locator is six upper-case hex characters with 0 turned into X and 1 into Y. For
        // example the hash "a01f9c" gives "AXYF9C".
        o.locator = hash("pnr|" + o.billing, 6).toUpperCase().replace('0', 'X').replace('1', 'Y');
        o.expire = LocalDateTime.now(Flights.MSK).plusMinutes(30);
        orders.put(o.billing, o);
        return o;
    }

    /**
     * Every handler that receives an order from the client goes through this method. It needs a
     * numeric billing_number and the matching signature, given as "sig" or else "signature", and
     * otherwise returns null. It is also the only place where a Booked order past its expiry
     * becomes Cancelled, so internal callers pass a request built by reqFor to bring the status up
     * to date.
     */
    private Order order(Req r) {
        Order o;
        try {
            o = orders.get(Long.parseLong(r.p("billing_number", "")));
        } catch (NumberFormatException e) {
            return null;
        }
        String sig = r.p("sig", r.p("signature"));
        if (o == null || !o.sig.equals(sig)) return null;
        if (o.status.equals("Booked") && LocalDateTime.now(Flights.MSK).isAfter(o.expire)) o.status = "Cancelled";
        return o;
    }

    private Res bookInfo(Req r) {
        Order o = order(r);
        if (o == null) return err("Заказ не найден");
        // A payment shows as Paid on the first poll and as Ticketed on the next. paid() clears
        // paidSeen so each new payment goes through the same two steps.
        if (o.status.equals("Paid")) {
            if (o.paidSeen) o.status = "Ticketed";
            o.paidSeen = true;
        }
        return ok(Json.obj("book", bookJson(o)));
    }

    private static String title(String status) {
        // Every status other than the three named ones, which means Cancelled, gets the cancelled
        // title.
        switch (status) {
            case "Booked": return "Забронирован";
            case "Paid": return "Оплачен";
            case "Ticketed": return "Выписан";
            default: return "Отменён";
        }
    }

    /**
     * Starts from the fare map of Flights.price and adds the cost of each product the order holds,
     * split into insurance and other products. For example amount_base 10000 with flight-delay
     * insurance for 2 passengers (2 × 290) and SMS (99) gives insurance 580, additional_products
     * 99 and amount 10679.
     */
    private Map<String, Object> priceOf(Order o) {
        Map<String, Object> p = Flights.price(o.q, flights.optionsOf(o.q, o.variant));
        int ins = 0, add = 0;
        for (Map<String, Object> prod : catalog(o)) {
            int c = cost(o, prod);
            if (prod.get("type").equals("insurance")) ins += c; else add += c;
        }
        p.put("insurance", ins);
        p.put("additional_products", add);
        p.put("amount", (Integer) p.get("amount_base") + ins + add);
        return p;
    }

    private List<Object> orderPassengers(Order o) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> m : o.pax) {
            // A missing document type is treated as the Russian passport code. C, P, B and F are
            // the Latin letters the booking form may send for the same kinds of document.
            String dt = m.getOrDefault("document_type", "ПН");
            String doc = dt.equals("ПН") || dt.equals("C") ? "Российский паспорт" : dt.equals("ЗП") || dt.equals("P") ? "Российский загранпаспорт"
                    : dt.equals("СР") || dt.equals("B") || dt.equals("F") ? "Свидетельство о рождении" : "Иностранный документ";
            out.add(Json.obj("name", Json.obj("first", m.get("first_name"), "last", m.get("last_name"), "middle", m.getOrDefault("patronymic", "")),
                    "document", Json.obj("type", doc, "num", m.get("document_number"), "expire", m.getOrDefault("expire_date", "")),
                    "gender", "F".equalsIgnoreCase(m.get("gender")) ? "женский" : "мужской",
                    "birthdate", m.get("birthday_date"), "citizenship", m.getOrDefault("citizen", "RU")));
        }
        return out;
    }

    private String ticketUrl(Order o) {
        // Built from the billing number and the first eight signature characters. ticketPdf
        // accepts exactly this file name.
        return base + "/stub/tickets/" + o.billing + "-" + o.sig.substring(0, 8) + ".pdf";
    }

    private Map<String, Object> bookJson(Order o) {
        // The name values are the merchant values pay() accepts. form numbers the methods 1 to 4.
        List<Object> pays = Json.arr(Json.obj("type", "card", "name", "platron", "form", 1, "disabled", false),
                Json.obj("type", "sbp", "name", "platron-sbp", "form", 2, "disabled", false),
                Json.obj("type", "wallet", "name", "tinkoff-pay", "form", 3, "disabled", false),
                Json.obj("type", "wallet", "name", "sber-pay", "form", 4, "disabled", false));
        Map<String, Object> ticket = Json.obj("locator", o.locator, "avia", Json.obj("expire", EXP.format(o.expire)), "passengers", orderPassengers(o));
        // The receipt link appears only once the order is Ticketed, and only then does ticketPdf
        // serve the file.
        if (o.status.equals("Ticketed")) ticket.put("documents", Json.obj("ticket_receipt", ticketUrl(o)));
        // is_real is false only for a Cancelled order. A Cancelled order still comes back with its
        // full data.
        return Json.obj("order", Json.obj("id", o.id, "sig", o.sig, "billing_number", o.billing, "is_real", !o.status.equals("Cancelled"),
                        "expire", EXP.format(o.expire), "payments", pays, "status", Json.obj("sign", o.status, "title", title(o.status)),
                        "price", Json.obj("RUB", priceOf(o)), "email", o.email, "phone", o.phone),
                "segments", flights.segments(o.q, flights.optionsOf(o.q, o.variant)), "tickets", Json.arr(ticket));
    }

    /** One item of the GET_ORDERS reply: tickets under order, each with an avia object. */
    private Map<String, Object> orderItem(Order o) {
        List<Object> segs = flights.segments(o.q, flights.optionsOf(o.q, o.variant));
        List<Object> ins = new ArrayList<>();
        // Lists only the insurances actually added (cost above 0), each with its total cost for
        // all covered passengers and days.
        for (Map<String, Object> prod : catalog(o))
            if (prod.get("type").equals("insurance") && cost(o, prod) > 0)
                ins.add(Json.obj("price", cost(o, prod), "title", ((Map<?, ?>) prod.get("texts")).get("name")));
        // The list's amount leaves the insurances out: the app adds them to it.
        Map<String, Object> price = priceOf(o);
        // For example amount 10679 with insurance 580 is reported as 10099.
        price.put("amount", (Integer) price.get("amount") - (Integer) price.get("insurance"));
        Map<String, Object> avia = Json.obj("expire", EXP.format(o.expire), "passengers", orderPassengers(o), "flight", Json.obj("segments", segs),
                "documents", o.status.equals("Ticketed") ? Json.arr(Json.obj("url", ticketUrl(o))) : Json.arr());
        return Json.obj("order", Json.obj("id", o.id, "sig", o.sig, "billing_number", o.billing, "insurances", ins,
                "status", Json.obj("sign", o.status.toLowerCase(), "title", title(o.status)), "price", Json.obj("RUB", price),
                "tickets", Json.arr(Json.obj("avia", avia))), "segments", segs);
    }

    private Res ordersList(Req r) {
        User u = user(r);
        // Unlike most user methods, a missing login gives HTTP 401 here.
        if (u == null) return Res.json(401, Json.obj("success", false, "data", Json.obj("message", "User is not authorized")));
        int page;
        try {
            // Pages start at 1. A value below 1 or a non-number gives page 1.
            page = Math.max(1, Integer.parseInt(r.p("page", "1")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        List<Order> mine = new ArrayList<>();
        // Inserting at the front reverses creation order, so the newest order comes first. An
        // order counts as the user's when it carries their id, or when its e-mail equals theirs
        // ignoring case, even if it was booked without login.
        for (Order o : orders.values()) if (o.userId == u.id || (u.email != null && u.email.equalsIgnoreCase(o.email))) mine.add(0, o);
        List<Object> out = new ArrayList<>();
        // Ten orders per page: page 2 covers indices 10 to 19, and a page past the end gives an
        // empty list.
        for (int i = (page - 1) * 10; i < Math.min(mine.size(), page * 10); i++) {
            // The request is built from the order's own billing number and signature, so the
            // lookup always succeeds and applies the expiry before the item is built.
            order(reqFor(mine.get(i)));   // refresh expiry
            out.add(orderItem(mine.get(i)));
        }
        return ok(out);
    }

    /**
     * Builds a request carrying only the order's own billing_number and sig. Handlers use it to
     * run order() on an order they already hold.
     */
    private static Req reqFor(Order o) {
        Req q = new Req();
        q.params.put("billing_number", "" + o.billing);
        q.params.put("sig", o.sig);
        return q;
    }

    private Res findOrder(Req r) {
        // Non-digits are removed from the phone here, as in book.
        String email = r.p("email", ""), phone = r.p("phone", "").replaceAll("\\D", "");
        // Refuses only when there is no e-mail and the phone has fewer than ten digits. A shorter
        // phone still takes part in matching when an e-mail is given.
        if (email.isEmpty() && phone.length() < 10) return err("Укажите e-mail или телефон");
        int n = 0;
        for (Order o : orders.values())
            if ((!email.isEmpty() && email.equalsIgnoreCase(o.email)) || (!phone.isEmpty() && phone.equals(o.phone))) n++;
        if (n == 0) return err("Заказы не найдены");
        // The reply holds no orders, only success. The count goes in a mail, addressed to the
        // e-mail if one was given and otherwise to "+" followed by the phone digits.
        mail(email.isEmpty() ? "+" + phone : email, "Ваши заказы", "Найдено заказов: " + n);
        return okEmpty();
    }

    // ------------------------------------------------------------------ payment

    private Res pay(Req r) {
        // Only a found order that is still Booked can be paid, and order() has already turned an
        // expired one into Cancelled.
        Order o = order(r);
        if (o == null) return err("Заказ не найден");
        if (!o.status.equals("Booked")) return err(o.status.equals("Cancelled") ? "Время на оплату истекло" : "Заказ уже оплачен");
        // A missing merchant means a card payment.
        String merchant = r.p("merchant", "platron");
        String path;
        switch (merchant) {
            case "platron": {
                // The card number must have exactly 16 digits after non-digits are removed and
                // must pass the Luhn check.
                String num = r.p("card[number]", "").replaceAll("\\D", "");
                if (num.length() != 16 || !luhn(num)) return err("Неверный номер карты");
                if (!r.p("card[cvv]", "").matches("\\d{3}")) return err("Неверный CVV");
                if (r.p("card[holder]", "").isEmpty()) return err("Укажите держателя карты");
                try {
                    // The card is valid through the end of its expiry month. The check takes the
                    // first day of that month plus one month, so for month 5 a card is accepted up
                    // to and including the first day of month 6 and refused from the second day.
                    LocalDate exp = LocalDate.of(Integer.parseInt(r.p("card[expire][year]")), Integer.parseInt(r.p("card[expire][month]")), 1);
                    if (exp.plusMonths(1).isBefore(LocalDate.now(Flights.MSK))) return err("Срок действия карты истёк");
                } catch (RuntimeException e) {
                    return err("Неверный срок действия карты");
                }
                // A number ending in 0002 that passes every other check is refused.
                if (num.endsWith("0002")) return err("Банк отклонил платёж");
                path = "/bank/3ds/";
                break;
            }
            case "platron-sbp": path = "/sbp/"; break;
            case "tinkoff-pay": case "sber-pay": path = "/tpay/"; break;
            default: return err("Способ оплаты недоступен");
        }
        // Digits in the hex hash become "p", so the id holds only a to f and p. The random part
        // gives each pay call a new id, and several ids can point at the same billing number.
        String pid = hash("pay|" + o.billing + "|" + RND.nextLong(), 20).replaceAll("\\d", "p");
        payments.put(pid, o.billing);
        // Nothing is paid yet: a card is charged when its 3-D Secure code is confirmed (threeDs),
        // SBP and T-Pay when the bank or wallet app confirms (walletPage).
        return ok(Json.obj("redirect_url", base + path + pid));
    }

    /**
     * Marks the order Paid and clears paidSeen, so bookInfo reports Paid once before Ticketed. The
     * mailed amount comes from priceOf and so includes the products added by then.
     */
    private void paid(Order o) {
        o.status = "Paid";
        o.paidSeen = false;
        mail(o.email, "Заказ " + o.billing + " оплачен", "Сумма " + priceOf(o).get("amount") + " ₽");
    }

    /**
     * Luhn checksum: from the rightmost digit, every second digit is doubled and 9 is taken off
     * results above 9, and the total must be a multiple of 10. For example "79927398713" gives 70
     * and passes. Only digits are expected, and pay removes all others before the call.
     */
    static boolean luhn(String n) {
        int sum = 0;
        for (int i = 0; i < n.length(); i++) {
            int d = n.charAt(n.length() - 1 - i) - '0';
            if (i % 2 == 1) { d *= 2; if (d > 9) d -= 9; }
            sum += d;
        }
        return sum % 10 == 0;
    }

    private String returnUrl(Order o) {
        // Always says success. threeDs changes it to fail when a code is declined.
        return base + "/payment/return?billing_number=" + o.billing + "&sig=" + o.sig + "&status=success";
    }

    private Res threeDs(String pid, boolean confirm, Req r) {
        // An unknown payment id gets an HTML page, not an error envelope, because the payer's
        // browser shows this URL.
        Long b = payments.get(pid);
        if (b == null) return Res.html(page("3-D Secure", "Платёж не найден"));
        Order o = orders.get(b);
        if (confirm) {   // the code the page shows is the right one; any other declines, and the page leads back either way
            // The order is looked up again through order(), so an order that expired while the
            // page was open is declined.
            boolean approved = "1234".equals(r.p("code")) && order(reqFor(o)).status.equals("Booked");
            if (approved) paid(o);
            return Res.redirect(returnUrl(o).replace("status=success", approved ? "status=success" : "status=fail"));
        }
        // Without the confirm segment, the page shows the current amount and a form that sends the
        // code to the confirm path.
        return Res.html(page("3-D Secure", "Подтвердите оплату " + priceOf(o).get("amount") + " ₽ кодом из SMS."
                + "<form action=\"" + base + "/bank/3ds/" + pid + "/confirm\"><input name=\"code\" value=\"1234\"/>"
                + "<button type=\"submit\">Подтвердить</button></form>"));
    }

    /** The SBP or T-Pay page; "/confirm" is what the bank or wallet app calls once the payer approves. */
    private Res walletPage(String kind, String pid, boolean confirm) {
        // Same lookup as threeDs: an unknown payment id gets an HTML page.
        Long b = payments.get(pid);
        if (b == null) return Res.html(page("Оплата", "Платёж не найден"));
        Order o = orders.get(b);
        if (confirm) {
            // Pays only while the refreshed order is still Booked. Otherwise it changes nothing
            // and still redirects to the return URL.
            if (order(reqFor(o)).status.equals("Booked")) paid(o);
            return Res.redirect(returnUrl(o));
        }
        // The SBP link uses a custom scheme and does not reach this server, so an SBP payment is
        // completed only by a separate request to /sbp/<pid>/confirm. The T-Pay link is that
        // confirm path on this server.
        String link = kind.equals("sbp") ? "bank100000000004://qr.nspk.ru/" + pid : base + "/tpay/" + pid + "/confirm";
        return Res.html(page("Оплата", "К оплате " + priceOf(o).get("amount") + " ₽. <a href=\"" + link + "\">Открыть банк</a>"
                + " <a href=\"" + returnUrl(o) + "\">Готово</a>"));
    }

    // ------------------------------------------------------------------ extra products

    private List<Map<String, Object>> catalog(Order o) {
        // The catalog is rebuilt from the order on each call, so its prices follow the current
        // fare and passenger count. Inside this method, base is the fare amount and hides the URL
        // field of the same name.
        List<Map<String, Object>> out = new ArrayList<>();
        int base = (Integer) Flights.price(o.q, flights.optionsOf(o.q, o.variant)).get("amount_base");
        // Only the first leg decides whether the trip is abroad, as flights.domestic judges it.
        boolean abroad = !flights.domestic(o.q.legs.get(0).from, o.q.legs.get(0).to);
        out.add(product(o, "insurance", "ins-delay", "DELAY", "Задержка рейса", "Выплата при задержке рейса от 3 часов", "fixed", 290, true));
        // The medical insurance is offered only abroad. Its price is per day.
        if (abroad) {
            Map<String, Object> med = product(o, "insurance", "ins-medical", "MEDICAL", "Медицинская страховка", "Лечение за границей, покрытие 50 000 €", "duration_depended", 150, true);
            // Products that carry restrictions get the 1 to 90 day limit in changeProducts.
            med.put("restrictions", Json.arr(Json.obj("type", "min_days", "value", "1"), Json.obj("type", "max_days", "value", "90")));
            out.add(med);
        }
        out.add(product(o, "additional_product", "sms-info", "SMS", "SMS-информирование", "Статус рейса в SMS", "fixed", 99, false));
        // Five percent of the fare per passenger, rounded to tens, at least 100. For example fare
        // 12000 with 2 passengers gives 12000 × 0.05 / 2 = 300. Fare 1000 with 1 passenger gives
        // 50, which is raised to 100.
        out.add(product(o, "additional_product", "refund-guarantee", "REFUND", "Гарантия возврата", "Возврат полной стоимости при отмене",
                "fixed", Math.max(100, (int) Math.round(base * 0.05 / o.pax.size() / 10) * 10), true));
        return out;
    }

    private Map<String, Object> product(Order o, String type, String id, String code, String name, String descr, String priceType, int price, boolean perPax) {
        // A product counts as Booked as soon as it has an entry in added. For per-passenger
        // products each passenger's status is read from the bits below.
        int[] a = o.added.get(id);
        Map<String, Object> amount = Json.obj("price_type", priceType, "currency", "RUB", "price", price);
        Map<String, Object> p = Json.obj("type", type, "id", id, "code", code, "provider", "СтабСтрах", "auto_select", false, "tariff_name", name,
                "status", a != null ? "Booked" : "Available", "texts", Json.obj("name", name, "description", descr, "details", descr + ". Условия в правилах страхования."));
        // A product-level amount is the price of the whole product (the app then ignores the
        // passengers' amounts), so a per-passenger product carries its price on each passenger.
        if (!perPax) p.put("amount", amount);
        // Passenger ids are 1-based, and passenger i is bit i. For example bits 0b10 mark only
        // passenger id 2 as Booked.
        if (perPax) {
            List<Object> ps = new ArrayList<>();
            for (int i = 0; i < o.pax.size(); i++) {
                Map<String, String> m = o.pax.get(i);
                boolean in = a != null && (a[1] & (1 << i)) != 0;
                ps.add(Json.obj("id", i + 1, "amount", amount, "name", Json.obj("first", m.get("first_name"), "last", m.get("last_name"), "middle", m.getOrDefault("patronymic", "")),
                        "status", in ? "Booked" : "Available", "is_booking_available", o.status.equals("Booked")));
            }
            p.put("passengers", ps);
        }
        return p;
    }

    private int cost(Order o, Map<String, Object> prod) {
        // Returns 0 for a product not added. Otherwise it takes the product-level amount, or the
        // first passenger's amount, since all passengers carry the same one.
        int[] a = o.added.get((String) prod.get("id"));
        if (a == null) return 0;
        Map<?, ?> amount = (Map<?, ?>) (prod.containsKey("amount") ? prod.get("amount") : ((Map<?, ?>) ((List<?>) prod.get("passengers")).get(0)).get("amount"));
        // A per-day price is multiplied by the stored days, at least 1.
        int price = (Integer) amount.get("price") * ("duration_depended".equals(amount.get("price_type")) ? Math.max(1, a[0]) : 1);
        // Per-passenger products are multiplied by the number of covered passengers. For example
        // medical at 150 for 7 days and 2 passengers costs 150 × 7 × 2 = 2100, while SMS costs 99
        // whatever the bits.
        return prod.containsKey("passengers") ? price * Integer.bitCount(a[1]) : price;
    }

    private Res products(Req r) {
        Order o = order(r);
        if (o == null) return err("Заказ не найден");
        List<Object> fl = new ArrayList<>(), med = new ArrayList<>(), add = new ArrayList<>();
        // Products are offered only while the order awaits payment (ADD_PRODUCTS refuses later).
        if (o.status.equals("Booked")) for (Map<String, Object> p : catalog(o))
            (p.get("id").equals("ins-medical") ? med : p.get("type").equals("insurance") ? fl : add).add(p);
        return ok(Json.obj("flight_insurances", fl, "medical_insurances", med, "additional_products", add));
    }

    private Res changeProducts(Req r, boolean add) {
        Order o = order(r);
        if (o == null) return err("Заказ не найден");
        // Any status other than Booked is refused with the already-paid message, including
        // Cancelled.
        if (!o.status.equals("Booked")) return err("Заказ уже оплачен");
        List<Map<String, Object>> cat = catalog(o);
        // Scans indices 0 to 19 and skips missing ones, so gaps are allowed, unlike the booking
        // loops. An unknown product ends the request, but changes made for lower indices are kept.
        for (int i = 0; i < 20; i++) {
            String id = r.p("products[" + i + "][id]");
            if (id == null) continue;
            Map<String, Object> prod = null;
            for (Map<String, Object> p : cat) if (p.get("id").equals(id)) prod = p;
            if (prod == null) return err("Продукт " + id + " недоступен");
            int bits = 0;
            // Passenger ids are 1-based. Id 2 sets bit 1 (value 2), and an id outside 1 to the
            // passenger count ends the request.
            for (int j = 0; r.p("products[" + i + "][passengers_ids][" + j + "]") != null; j++) {
                int pid = Integer.parseInt(r.p("products[" + i + "][passengers_ids][" + j + "]"));
                if (pid < 1 || pid > o.pax.size()) return err("Нет пассажира " + pid);
                bits |= 1 << (pid - 1);
            }
            // With no passenger ids, a per-passenger product covers everyone. For example 3
            // passengers give (1 << 3) − 1 = 0b111.
            if (bits == 0 && prod.containsKey("passengers")) bits = (1 << o.pax.size()) - 1;
            // Days default to 1, and only products with restrictions check the range.
            int days = Integer.parseInt(r.p("products[" + i + "][duration_days]", "1"));
            if (prod.containsKey("restrictions") && (days < 1 || days > 90)) return err("Срок страховки от 1 до 90 дней");
            int[] cur = o.added.get(id);
            // Adding replaces the stored days with the new value and ORs in the new passenger
            // bits.
            if (add) o.added.put(id, new int[]{days, (cur == null ? 0 : cur[1]) | bits});
            else if (cur != null) {
                // Removing clears the given bits. The entry goes away when no passenger is left,
                // or at once for a product without per-passenger prices.
                cur[1] &= ~bits;
                if (cur[1] == 0 || !prod.containsKey("passengers")) o.added.remove(id);
            }
        }
        return okEmpty();
    }

    // ------------------------------------------------------------------ users

    private String token(Req r) {
        // A non-empty auth_token parameter wins. Otherwise the bearer token the request carries is
        // used.
        String t = r.p("auth_token");
        return t != null && !t.isEmpty() ? t : r.bearer;
    }

    private User user(Req r) {
        String t = token(r);
        Integer id = t == null ? null : tokens.get(t);
        // When the auth_token parameter is unknown, the bearer token still gets a chance.
        if (id == null && r.bearer != null) id = tokens.get(r.bearer);
        // A token whose user was deleted finds no user and reads as logged out.
        return id == null ? null : users.get(id);
    }

    private User byEmail(String email) {
        // Compares ignoring case and returns the first match in creation order, or null.
        for (User u : users.values()) if (u.email != null && u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    private static boolean validEmail(String e) {
        // Same e-mail pattern as book; null gives false.
        return e != null && e.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private String newToken(User u) {
        // Each login adds a new "tk" token with 30 hex characters. Earlier tokens of the same user
        // stay valid.
        String t = "tk" + hash("tok|" + u.id + "|" + RND.nextLong(), 30);
        tokens.put(t, u.id);
        return t;
    }

    private void mail(String to, String subject, String text) {
        // Nothing is sent. Each mail is recorded with its Moscow time and printed to standard
        // output.
        outbox.add(Json.obj("to", to, "subject", subject, "text", text, "time", LocalDateTime.now(Flights.MSK).toString()));
        System.out.println("[stub mail] to " + to + ": " + subject + " — " + text);
    }

    List<Object> outbox(String to) {
        List<Object> out = new ArrayList<>();
        // A null recipient lists every mail. Otherwise recipients are compared ignoring case.
        for (Map<String, Object> m : outbox) if (to == null || to.equalsIgnoreCase((String) m.get("to"))) out.add(m);
        return out;
    }

    /**
     * New users start without a password and unconfirmed. register, socialEmail and seed create
     * them.
     */
    private User newUser(String email) {
        User u = new User();
        u.id = ++nextUser;
        u.email = email;
        users.put(u.id, u);
        return u;
    }

    private Res register(Req r) {
        String email = r.p("email", "");
        if (!validEmail(email)) return err("Укажите корректный e-mail");
        User u = byEmail(email);
        // An unconfirmed user, such as one created by socialEmail, can register again under the
        // same e-mail and keeps the same id.
        if (u != null && u.confirmed) return err("Пользователь с таким e-mail уже зарегистрирован");
        if (u == null) u = newUser(email);
        u.phone = r.p("phone", "").replaceAll("\\D", "");
        u.marketing = "1".equals(r.p("is_email_marketing_checked"));
        // A new token replaces the old one, so only the link in the latest mail works. The
        // password is not taken here but at confirm.
        u.confirmToken = hash("confirm|" + u.id + "|" + RND.nextLong(), 32);
        mail(email, "Подтверждение регистрации", SITE + "/account/confirm?confirm_token=" + u.confirmToken);
        return ok(Json.obj("user_id", String.valueOf(u.id)));
    }

    private Res confirm(Req r) {
        // The password is read from params directly, with "" when absent.
        String t = r.p("confirm_token", ""), pw = r.params.getOrDefault("password", "");
        for (User u : users.values()) {
            // An empty token never matches, because users with no pending link have a null
            // confirmToken.
            if (t.equals(u.confirmToken)) {
                if (pw.length() < 8) return err("Пароль должен быть не короче 8 символов");
                u.password = pw;
                u.confirmed = true;
                // Clearing the token makes the link single-use.
                u.confirmToken = null;
                return okEmpty();
            }
        }
        return err("Ссылка подтверждения недействительна");
    }

    private Res restore(Req r) {
        String key = r.p("restore_key");
        // With restore_key the request sets the password. Without it, the request mails a new key
        // to the user with the given e-mail.
        if (key != null) {
            String pw = r.params.getOrDefault("password", "");
            for (User u : users.values()) {
                if (key.equals(u.restoreKey)) {
                    if (pw.length() < 8) return err("Пароль должен быть не короче 8 символов");
                    u.password = pw;
                    // Setting a password by restore key also confirms an account that was never
                    // confirmed.
                    u.confirmed = true;
                    // The key is cleared, so it works only once.
                    u.restoreKey = null;
                    return okEmpty();
                }
            }
            return err("Ключ восстановления недействителен");
        }
        User u = byEmail(r.p("email", ""));
        if (u == null) return err("Пользователь с таким e-mail не найден");
        // A new key replaces any earlier one, so only the latest mail's link works.
        u.restoreKey = hash("restore|" + u.id + "|" + RND.nextLong(), 32);
        mail(u.email, "Восстановление пароля", SITE + "/restore/next" + u.restoreKey);
        return okEmpty();
    }

    private Res login(Req r) {
        User u = byEmail(r.p("email", ""));
        String pw = r.params.getOrDefault("password", "");
        // A user without a password, such as one made by socialEmail, can never log in here.
        if (u == null || u.password == null || !u.password.equals(pw)) {
            // An unconfirmed user gets the confirm-your-e-mail message whatever password was sent.
            if (u != null && !u.confirmed) return err("Подтвердите e-mail: ссылка отправлена на почту");
            return err("Неверный e-mail или пароль");
        }
        // Each login issues a new token. A missing phone is sent as "".
        return ok(Json.obj("auth_token", newToken(u), "user", Json.obj("email", u.email, "phone", u.phone == null ? "" : u.phone)));
    }

    private Res savePassword(Req r) {
        User u = user(r);
        if (u == null) return err("User is not authorized");
        // Needs only a valid login and a password of at least 8 characters.
        String pw = r.params.getOrDefault("password", "");
        if (pw.length() < 8) return err("Пароль должен быть не короче 8 символов");
        u.password = pw;
        return okEmpty();
    }

    private Res socialLogin(Req r) {
        String net = r.p("social_network", ""), tok = r.p("access_token", "");
        // Only the four listed networks are accepted, and the access token must not be empty.
        if (!net.matches("google|vkontakte|mailru|yandex") || tok.isEmpty()) return err("Не удалось войти через соцсеть");
        // The same network and access token always give the same id, for example "google_"
        // followed by ten hex characters.
        String sid = net + "_" + hash("social|" + net + "|" + tok, 10);
        Integer uid = socials.get(sid);
        User u = uid == null ? null : users.get(uid);
        // An id that is not yet bound gets no auth_token. The client is expected to bind an e-mail
        // through socialEmail with this user_id.
        if (u == null) return ok(Json.obj("social_network", net, "user_id", sid));
        // is_approved_email is true once the account is confirmed or was bound through a social
        // network.
        return ok(Json.obj("auth_token", newToken(u), "social_network", net, "user_id", sid, "is_approved_email", u.confirmed || u.socialApproved));
    }

    private Res socialEmail(Req r) {
        String sid = r.p("user_id", ""), email = r.p("user_email", "");
        // Only the "network_" prefix is checked. A missing social_network becomes "?", which real
        // ids never start with.
        if (!sid.startsWith(r.p("social_network", "?") + "_")) return err("Неизвестный аккаунт соцсети");
        if (!validEmail(email)) return err("Укажите корректный e-mail");
        User u = byEmail(email);
        // Binds to an existing user with that e-mail, confirmed or not, or creates a new one
        // without a password.
        if (u == null) u = newUser(email);
        u.socialApproved = true;
        socials.put(sid, u.id);
        mail(email, "Привязка e-mail", "Аккаунт " + sid + " привязан к " + email);
        return okEmpty();
    }

    private Res emailBind(Req r) {
        User u = user(r);
        if (u == null) return err("User is not authorized");
        String email = r.p("user_email", "");
        if (!validEmail(email)) return err("Укажите корректный e-mail");
        User other = byEmail(email);
        // Rebinding the user's own e-mail is allowed. An e-mail held by another user is refused.
        if (other != null && other != u) return err("Этот e-mail уже занят");
        u.email = email;
        u.socialApproved = true;
        mail(email, "Подтвердите e-mail", "E-mail привязан к аккаунту " + u.id);
        return okEmpty();
    }

    private Res profile(Req r) {
        User u = user(r);
        if (u == null) return err("User is not authorized");
        return ok(Json.obj("id", String.valueOf(u.id), "email", u.email, "phone", u.phone, "marketing_subscription", u.marketing));
    }

    private Res deleteAccount(Req r) {
        User u = user(r);
        if (u == null) return err("User is not authorized");
        String email = r.p("email", "");
        // The e-mail is optional. When sent, it must equal the account's e-mail ignoring case.
        if (!email.isEmpty() && !email.equalsIgnoreCase(u.email)) return err("E-mail не совпадает с аккаунтом");
        users.remove(u.id);
        // id is an Integer and u.id an int, so == compares values after unboxing. Every token and
        // social link of the user is removed.
        tokens.values().removeIf(id -> id == u.id);
        socials.values().removeIf(id -> id == u.id);
        // Orders stay but lose their tie to the account.
        for (Order o : orders.values()) if (o.userId == u.id) o.userId = 0;
        return okEmpty();
    }

    private Res marketing(Req r, boolean on) {
        User u = user(r);
        if (u == null) return err("User is not authorized");
        u.marketing = on;
        return okEmpty();
    }

    private Res deviceSave(Req r) {
        String guid = r.p("guid", "");
        if (guid.isEmpty()) return Res.json(200, Json.obj("success", false));
        User u = user(r);
        // Counts saves per guid. The count is stored as a string, like every device field, and
        // parsed back here, so a third save stores "3".
        int saves = devices.containsKey(guid) ? Integer.parseInt(devices.get(guid).get("saves")) + 1 : 1;
        // With a valid login the user's own id is stored. Otherwise the user_id parameter is
        // stored as sent.
        devices.put(guid, Json.obj("device_token", r.p("device_token", ""), "user_id", u == null ? r.p("user_id", "") : String.valueOf(u.id),
                "client_application", r.p("client_application", ""), "project", r.p("project", ""), "saves", saves).entrySet().stream()
                .collect(LinkedHashMap::new, (m, e) -> m.put(e.getKey(), String.valueOf(e.getValue())), Map::putAll));
        // Reports the number of distinct devices saved so far.
        return Res.json(200, Json.obj("success", true, "devices", devices.size()));
    }

    // ------------------------------------------------------------------ saved passengers

    private static final String[] PASSENGER_FIELDS = {"document_type", "document_number", "first_name", "last_name", "patronymic",
            "birthday_date", "expire_date", "citizen", "gender"};

    private Res passengersList(Req r) {
        User u = user(r);
        // Like ordersList, a missing login gives HTTP 401.
        if (u == null) return Res.json(401, Json.obj("success", false, "data", Json.obj("message", "User is not authorized")));
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> e : u.passengers.entrySet()) {
            Map<String, String> m = e.getValue();
            Map<String, Object> j = Json.obj("id", e.getKey());
            for (String f : PASSENGER_FIELDS) if (m.containsKey(f)) j.put(f, m.get(f));
            // The English names are transliterated from the stored names. A missing name gives "".
            j.put("first_name_en", translit(m.get("first_name")));
            j.put("last_name_en", translit(m.get("last_name")));
            for (String d : new String[]{"birthday_date", "expire_date"})
                if (m.containsKey(d)) j.put(d, LocalDate.parse(m.get(d), Flights.DMY).toString());
            out.add(j);
        }
        return ok(out);
    }

    private Res savePassenger(Req r, boolean edit) {
        User u = user(r);
        if (u == null) return err("User is not authorized");
        // New passengers take their id from the counter shared by all users. An edit keeps the id
        // it was sent.
        String id = edit ? r.p("id", "") : String.valueOf(nextPassenger);
        if (edit && !u.passengers.containsKey(id)) return err("Пассажир не найден");
        Map<String, String> m = new LinkedHashMap<>();
        // Only PASSENGER_FIELDS are read, and empty values are dropped. An edit replaces the whole
        // record, so fields left out are lost.
        for (String f : PASSENGER_FIELDS) if (r.p(f) != null && !r.p(f).isEmpty()) m.put(f, r.p(f));
        String bad = checkPassenger(m);
        if (bad != null) return err(bad);
        // Unlike booking, a saved passenger must state a document type.
        if (!m.containsKey("document_type")) return err("Укажите тип документа");
        // The counter advances only after validation, so a refused add uses up no id.
        if (!edit) nextPassenger++;
        u.passengers.put(id, m);
        return okEmpty();
    }

    private Res removePassenger(Req r) {
        User u = user(r);
        if (u == null) return err("User is not authorized");
        // A missing id is looked up as "" and found nowhere.
        return u.passengers.remove(r.p("id", "")) == null ? err("Пассажир не найден") : okEmpty();
    }

    static String translit(String s) {
        // Lower-cases the input and replaces each Cyrillic letter found in ru by the string at the
        // same position in en. Other characters stay as they are, and the result is upper-cased.
        // For example "Пётр" gives "PETR" and "Иван" gives "IVAN". The soft sign maps to "".
        if (s == null) return "";
        String ru = "абвгдеёжзийклмнопрстуфхцчшщъыьэюя";
        String[] en = {"a", "b", "v", "g", "d", "e", "e", "zh", "z", "i", "i", "k", "l", "m", "n", "o", "p", "r", "s", "t", "u", "f", "kh", "ts",
                "ch", "sh", "shch", "ie", "y", "", "e", "iu", "ia"};
        StringBuilder sb = new StringBuilder();
        for (char c : s.toLowerCase().toCharArray()) {
            int i = ru.indexOf(c);
            sb.append(i < 0 ? String.valueOf(c) : en[i]);
        }
        return sb.toString().toUpperCase();
    }

    // ------------------------------------------------------------------ price subscriptions (REST)

    private Res priceSubs(String rest, Req r) {
        // REST-style replies: errors carry an "error" field and a real HTTP status instead of the
        // success envelope.
        User u = user(r);
        if (u == null) return Res.json(401, Json.obj("error", "unauthorized"));
        // The bare collection only answers GET with the list of the user's subscriptions in id
        // order.
        if (rest.isEmpty() || rest.equals("/")) {
            if (!r.method.equals("GET")) return Res.json(405, Json.obj("error", "method not allowed"));
            return Res.json(200, Json.obj("subscriptions", new ArrayList<Object>(u.subs.values())));
        }
        Map<String, Object> sub;
        try {
            // The id is read after the first character, so "/7" gives 7. Other text, or an id of
            // another user's subscription, gives 404.
            sub = u.subs.get(Integer.parseInt(rest.substring(1)));
        } catch (NumberFormatException e) {
            sub = null;
        }
        if (sub == null) return Res.json(404, Json.obj("error", "subscription not found"));
        if (r.method.equals("DELETE")) {
            // Removed by the id stored in the subscription.
            u.subs.remove((Integer) sub.get("id"));
            return Res.json(200, Json.obj("success", true));
        }
        if (!r.method.equals("PUT")) return Res.json(405, Json.obj("error", "method not allowed"));
        if (!(r.json instanceof Map)) return Res.json(400, Json.obj("error", "JSON object expected"));
        Map<?, ?> body = (Map<?, ?>) r.json;
        // A Boolean active sets the status to "active" or "disabled". A value of another type is
        // ignored.
        if (body.get("active") instanceof Boolean) sub.put("status", (Boolean) body.get("active") ? "active" : "disabled");
        if (body.containsKey("dates")) {
            // dates, when present, replaces the whole list. Each entry needs an ISO date that is
            // not before today in Moscow time.
            if (!(body.get("dates") instanceof List)) return Res.json(400, Json.obj("error", "dates must be a list"));
            List<Object> dates = new ArrayList<>();
            for (Object o : (List<?>) body.get("dates")) {
                if (!(o instanceof Map)) return Res.json(400, Json.obj("error", "bad date entry"));
                Map<?, ?> d = (Map<?, ?>) o;
                try {
                    LocalDate date = LocalDate.parse(String.valueOf(d.get("date")));
                    if (date.isBefore(LocalDate.now(Flights.MSK))) return Res.json(400, Json.obj("error", "date in the past"));
                } catch (RuntimeException e) {
                    return Res.json(400, Json.obj("error", "date must be yyyy-MM-dd"));
                }
                Object shift = d.get("shift");
                dates.add(Json.obj("route", String.valueOf(d.get("route")), "date", String.valueOf(d.get("date")),
                        "shift", shift instanceof Number ? ((Number) shift).intValue() : null));
            }
            sub.put("dates", dates);
        }
        // A body with neither key is refused. A body that has a key with an ignored value still
        // gets success.
        if (!body.containsKey("active") && !body.containsKey("dates")) return Res.json(400, Json.obj("error", "nothing to change"));
        return Res.json(200, Json.obj("success", true));
    }

    /** Stand-in for the web site, where subscriptions are created: JSON {from, to, date, back_date?, adults, children, infants}. */
    private Res createSub(Req r) {
        // Counts default to one adult, no children and no infants, and back_date is optional.
        User u = user(r);
        if (u == null) return Res.json(401, Json.obj("error", "unauthorized"));
        if (!(r.json instanceof Map)) return Res.json(400, Json.obj("error", "JSON object expected"));
        Map<?, ?> b = (Map<?, ?>) r.json;
        try {
            int id = addSub(u, String.valueOf(b.get("from")), String.valueOf(b.get("to")), LocalDate.parse(String.valueOf(b.get("date"))),
                    b.get("back_date") == null ? null : LocalDate.parse(String.valueOf(b.get("back_date"))),
                    b.get("adults") == null ? 1 : ((Number) b.get("adults")).intValue(),
                    b.get("children") == null ? 0 : ((Number) b.get("children")).intValue(),
                    b.get("infants") == null ? 0 : ((Number) b.get("infants")).intValue());
            return Res.json(201, Json.obj("id", id));
        } catch (RuntimeException e) {
            return Res.json(400, Json.obj("error", "bad subscription: " + e.getMessage()));
        }
    }

    private int addSub(User u, String from, String to, LocalDate date, LocalDate back, int adt, int chd, int inf) {
        // An airport code that flights.place does not know is refused.
        if (flights.place(from).isEmpty() || flights.place(to).isEmpty()) throw new IllegalArgumentException("unknown airport");
        String a = flights.cityName(from), b = flights.cityName(to);
        // Routes read "A - B". A return trip is stored as "A - B, B - A" with one dated entry per
        // leg.
        String leg1 = a + " - " + b, leg2 = b + " - " + a;
        List<Object> dates = Json.arr(Json.obj("route", leg1, "date", date.toString(), "shift", null));
        // The return leg's entry gets shift 1, and the outbound leg's entry gets a null shift.
        if (back != null) dates.add(Json.obj("route", leg2, "date", back.toString(), "shift", 1));
        // Ids come from a counter shared by all users. The service class is always economy.
        int id = nextSub++;
        u.subs.put(id, Json.obj("id", id, "sro", Json.obj("route", back == null ? leg1 : leg1 + ", " + leg2, "service_class", "econom",
                "adults", adt, "children", chd, "infants", inf), "status", "active", "dates", dates));
        return id;
    }

    // ------------------------------------------------------------------ content

    private static String page(String title, String body) {
        // Wraps the title as both the page title and an h1, and the body in one paragraph. Both
        // are inserted as given.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1><p>"
                + body + "</p></body></html>";
    }

    private Res cmsPage(Req r) {
        // Only page_id "5" exists. Every other id gets the not-found error.
        if (!"5".equals(r.p("page_id"))) return err("Страница не найдена");
        return ok(Json.obj("title", "Публичная оферта", "content", page("Публичная оферта", "Договор оказания услуг по бронированию "
                + "авиабилетов (язык: " + r.p("lang", "ru") + "). Покупатель оплачивает заказ в срок, указанный при бронировании; "
                + "возврат и обмен выполняются по правилам тарифа перевозчика.")));
    }

    private Res banners(Req r) {
        List<Object> out = new ArrayList<>();
        // One banner per destination, with ids 1 to 4. Each title shows the lowest calendar price
        // from MOW over the days from tomorrow to today plus 30.
        String[] to = {"AER", "LED", "IST", "DXB"};
        LocalDate today = LocalDate.now(Flights.MSK);
        for (int i = 0; i < to.length; i++) {
            Map<String, Object> cal = flights.calendar("MOW", to[i], today.plusDays(1), today.plusDays(30));
            int min = Integer.MAX_VALUE;
            // The calendar map's values are lists of day entries with an Integer price. The
            // minimum is taken over all of them.
            for (Object month : cal.values()) for (Object d : (List<?>) month) min = Math.min(min, (Integer) ((Map<?, ?>) d).get("price"));
            int id = i + 1;
            // The last banner is sent as inactive (is_active 0). The image and promo paths lead
            // back to this server.
            out.add(Json.obj("id", id, "is_active", i == to.length - 1 ? 0 : 1, "title", flights.cityName(to[i]) + " от " + min + " ₽",
                    "mobile_image", base + "/stub/img/banner-" + id + ".png", "mobile_uri", base + "/promo/" + id,
                    "external_link", base + "/promo/" + id + "?page=" + r.p("page", "main") + "&lang=" + r.p("lang", "ru")));
        }
        return ok(out);
    }

    private Res hotelDestinations(Req r) {
        String part = r.p("part", "").toLowerCase();
        List<Object> regions = new ArrayList<>(), hotels = new ArrayList<>();
        // An empty query gives empty lists.
        if (!part.isEmpty()) {
            Map<String, Flights.Airport> cities = new LinkedHashMap<>();
            for (Flights.Airport a : flights.airports)
                if (a.cityName.toLowerCase().startsWith(part) || a.cityEn.toLowerCase().startsWith(part) || a.city.equalsIgnoreCase(part))
                    cities.putIfAbsent(a.city, a);
            int n = 0;
            for (Flights.Airport a : cities.values()) {
                // Region ids are 6000 plus the airport's index in the list.
                regions.add(Json.obj("iata", 6000L + flights.airports.indexOf(a), "country", a.country, "type", "City", "typeRu", "Город", "name", a.cityName));
                for (String h : new String[]{"Гранд Отель " + a.cityName, a.cityName + " Центральная"})
                    hotels.add(Json.obj("id", "h" + hash("hotel|" + h, 8), "city", a.cityName, "name", h));
                // At most five cities are returned.
                if (++n == 5) break;
            }
        }
        return Res.json(200, Json.obj("success", true, "data", Json.obj("provider", "ostrovok", "regions", regions, "hotels", hotels)));
    }

    private Res hotelView(Req r) {
        // The id is read from "id", or else from "hotel_id".
        String id = r.p("id", r.p("hotel_id", ""));
        // Any id of the hotel-id shape is accepted, not only ids listed before. hs is derived from
        // the id.
        if (!id.matches("h[0-9a-f]{8}")) return err("Отель не найден");
        return ok(Json.obj("hs", hash("hs|" + id, 16), "hotel", Json.obj("id", id)));
    }

    /** A placeholder for missing art: one solid colour, picked by the name. */
    private Res image(String name) {
        // floorMod keeps the result from 0 to 5 even for a negative hash code. The hue n / 6 picks
        // one of six colours 60 degrees apart.
        int n = Math.floorMod(name.hashCode(), 6);
        BufferedImage img = new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor(n / 6f, 0.5f, 0.9f));
        g.fillRect(0, 0, 600, 300);
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", out);
            // Answers with a 600 × 300 PNG. If encoding fails, the reply is a JSON 500.
            return new Res(200, "image/png", out.toByteArray());
        } catch (Exception e) {
            return Res.json(500, Json.obj("error", "image"));
        }
    }

    private Res ticketPdf(String name) {
        for (Order o : orders.values()) {
            // Only a Ticketed order whose file name matches exactly gets a PDF. Every other name
            // is answered with 404.
            if (name.equals(o.billing + "-" + o.sig.substring(0, 8) + ".pdf") && o.status.equals("Ticketed")) {
                String text = "E-ticket " + o.locator + " order " + o.billing + " passengers " + o.pax.size();
                // The locator is upper-case hex and the billing number and count are digits, so
                // the text is plain ASCII.
                String stream = "BT /F1 14 Tf 50 780 Td (" + text + ") Tj ET";
                String pdf = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                        + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>endobj\n"
                        + "4 0 obj<</Length " + stream.length() + ">>stream\n" + stream + "\nendstream endobj\n"
                        + "5 0 obj<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";
                return new Res(200, "application/pdf", pdf.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return Res.json(404, Json.obj("error", "ticket not found"));
    }

    // ------------------------------------------------------------------ demo data

    private void seed() {
        // Runs inside the constructor, before any request. It creates user 101, saved passenger 1,
        // subscriptions 1 and 2, and orders 1001 and 1002.
        User u = newUser(DEMO_EMAIL);
        u.password = DEMO_PASSWORD;
        u.phone = "79990000000";
        u.confirmed = true;
        Map<String, String> p = new LinkedHashMap<>();
        p.put("document_type", "ПН"); p.put("document_number", "4510123456"); p.put("first_name", "Иван"); p.put("last_name", "Петров");
        p.put("patronymic", "Сергеевич"); p.put("birthday_date", "12.04.1985"); p.put("citizen", "RU"); p.put("gender", "M");
        // The same map object serves as the saved passenger and as the passenger of both seeded
        // orders. savePassenger replaces the record with a new map and does not change this one.
        u.passengers.put(String.valueOf(nextPassenger++), p);
        LocalDate today = LocalDate.now(Flights.MSK);
        // A round trip for two adults, departing in 20 days and returning in 27.
        addSub(u, "MOW", "AER", today.plusDays(20), today.plusDays(27), 2, 0, 0);
        addSub(u, "LED", "KZN", today.plusDays(45), null, 1, 0, 0);
        String[][] trips = {{"MOW", "AER", "14"}, {"LED", "KZN", "30"}};
        for (int i = 0; i < trips.length; i++) {
            Flights.Query q = new Flights.Query();
            Flights.Leg l = new Flights.Leg();
            l.from = trips[i][0]; l.to = trips[i][1]; l.date = today.plusDays(Integer.parseInt(trips[i][2]));
            q.legs.add(l);
            List<Map<String, String>> pax = new ArrayList<>();
            pax.add(p);
            // The option index is 0 for the first trip and 1 for the second.
            Order o = createOrder(q, i, pax, DEMO_EMAIL, u.phone, u.id);
            // Only the second order starts as Ticketed. The first stays Booked and becomes
            // Cancelled when order() next reads it after its 30 minutes.
            if (i == 1) o.status = "Ticketed";
        }
    }
}
