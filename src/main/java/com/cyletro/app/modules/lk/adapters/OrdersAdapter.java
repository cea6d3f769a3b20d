/*
 * Binds a caller-supplied list of Book orders into rows of the row_order layout. Each row shows
 * the order number, a coloured status, the outbound trip and an optional return trip, class,
 * passenger count, prices, a payment countdown for booked orders, and download links for ticketed
 * orders. getView drives everything else: for ticketed rows it schedules reminder alarms through
 * planNotification and calls loadDocument silently for each document URL. A tap on a document goes
 * through checkPermission to loadDocument, which uses DBManager's URL-to-UUID mapping to find a
 * PDF in the app's external Downloads directory, and falls back to downloadDocument's worker
 * thread when no file is found. Several methods cast mContext to Activity, so the adapter must be
 * created with an Activity.
 */
package com.cyletro.app.modules.lk.adapters;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.cyletro.app.R;
import com.cyletro.app.activities.SplashActivity;
import com.cyletro.app.dataclasses.Book;
import com.cyletro.app.dataclasses.Flight;
import com.cyletro.app.dataclasses.Passenger;
import com.cyletro.app.dataclasses.Segment;
import com.cyletro.app.factorys.ProgressDialogBuilder;
import com.cyletro.app.managers.DBHelper;
import com.cyletro.app.managers.DBManager;
import com.cyletro.app.managers.DataManager;
import com.cyletro.app.managers.LogManager;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.checkout.activities.BookingDetailActivity;
import com.cyletro.app.push.NotificationPublisher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

/**
 * Holds the list reference passed in rather than a copy, so the caller's changes to that list show
 * only after notifyDataSetChanged.
 */
public class OrdersAdapter extends BaseAdapter {
    /**
     * Kept as a Context, but getView's helpers cast it to Activity or AppCompatActivity for
     * permission requests, runOnUiThread, the progress dialog and error dialogs.
     */
    private Context mContext;
    private ArrayList<Book> mOrders;
    /**
     * Receives the URL of the document whose tap triggered a permission request in
     * checkPermission.
     */
    private String mDocsUrl;

    /**
     * The Activity parameter type is what makes the later Activity casts of mContext succeed.
     */
    public OrdersAdapter(Activity context, ArrayList<Book> orders)
    {
        mOrders = orders;
        mContext = context;
    }


    @Override
    public int getCount() {
        return mOrders.size();
    }

    @Override
    public Object getItem(int position) {
        return mOrders.get(position);
    }

    /**
     * Every row reports id 0, so ids cannot be used to tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ViewHolder pattern: the findViewById lookups run only when a new row is inflated, and
        // recycled rows get their holder back from the view tag.
        OrdersAdapter.ViewHolder holder = null;
        if (convertView == null) {
            holder = new OrdersAdapter.ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the row root's layout params are not resolved
            // against the list.
            convertView = inflater.inflate(R.layout.row_order, null);
            holder.rlHeader = convertView.findViewById(R.id.rl_header);
            holder.tvOrderNumber = convertView.findViewById(R.id.tv_order_number);
            holder.tvStatus = convertView.findViewById(R.id.tv_status);
            holder.tvTimeFrom = convertView.findViewById(R.id.tv_time_from);
            holder.tvDateFrom = convertView.findViewById(R.id.tv_date_from);
            holder.tvTimeTo = convertView.findViewById(R.id.tv_time_to);
            holder.tvDateTo = convertView.findViewById(R.id.tv_date_to);
            holder.tvCityFrom = convertView.findViewById(R.id.tv_city_from);
            holder.tvAirportFrom = convertView.findViewById(R.id.tv_airport_from);
            holder.tvCityTo = convertView.findViewById(R.id.tv_city_to);
            holder.tvAirportTo = convertView.findViewById(R.id.tv_airport_to);
            holder.contentBack = convertView.findViewById(R.id.rl_content_back);
            holder.tvTimeFromBack = convertView.findViewById(R.id.tv_time_from_back);
            holder.tvDateFromBack = convertView.findViewById(R.id.tv_date_from_back);
            holder.tvTimeToBack = convertView.findViewById(R.id.tv_time_to_back);
            holder.tvDateToBack = convertView.findViewById(R.id.tv_date_to_back);
            holder.tvCityFromBack = convertView.findViewById(R.id.tv_city_from_back);
            holder.tvAirportFromBack = convertView.findViewById(R.id.tv_airport_from_back);
            holder.tvCityToBack = convertView.findViewById(R.id.tv_city_to_back);
            holder.tvAirportToBack = convertView.findViewById(R.id.tv_airport_to_back);
            holder.footer = convertView.findViewById(R.id.view_footer);
            holder.tvClass = convertView.findViewById(R.id.tv_class);
            holder.tvPassengersCount = convertView.findViewById(R.id.tv_passengers_count);
            holder.tvInsurance = convertView.findViewById(R.id.tv_insurance);
            holder.tvTicketsPrice = convertView.findViewById(R.id.tv_tickets_price);
            holder.tvForPayementTitle = convertView.findViewById(R.id.tv_for_payement_title);
            holder.tvAction = convertView.findViewById(R.id.tv_action);
            holder.divider = convertView.findViewById(R.id.divider);
            holder.tvFinalPrice = convertView.findViewById(R.id.tv_final_price);
            holder.llDocs = convertView.findViewById(R.id.ll_docs);
            holder.llDocsContent = convertView.findViewById(R.id.ll_docs_content);
            holder.rlInsPrice = convertView.findViewById(R.id.rl_ins_price);
            //timer
            holder.rlTimer = convertView.findViewById(R.id.rl_timer);
            holder.tvPayTime = convertView.findViewById(R.id.tv_pay_time);
            holder.tvTimerHours = convertView.findViewById(R.id.tv_timer_hours);
            holder.tvTimerMinutes = convertView.findViewById(R.id.tv_timer_minutes);
            holder.tvTimerSeconds = convertView.findViewById(R.id.tv_timer_seconds);
            holder.tvPayMessage = convertView.findViewById(R.id.tv_pay_message);
            convertView.setTag(holder);
        } else {
            holder = (OrdersAdapter.ViewHolder) convertView.getTag();
        }

        // A recycled row still shows the previous order's state, which is why most sections below
        // set both the visible and the hidden case on every call.
        final Book item = (Book) mOrders.get(position);
        holder.tvOrderNumber.setText(mContext.getString(R.string.order) + " " + item.getOrder().getBillingNumber());
        holder.tvStatus.setText(item.getOrder().getStatus().getTitle().toUpperCase());

        // Runs on every bind of a ticketed row. The alarms are rebuilt with the same request codes
        // and intent each time, so AlarmManager replaces them rather than stacking duplicates.
        if (item.getOrder().getStatus().getSig().equalsIgnoreCase("ticketed"))
            planNotification(item);

        // The documents block appears only for ticketed orders with a non-empty document list.
        // removeAllViews clears rows left over from a recycled view before the current order's
        // documents are added.
        if (item.getDocumets() != null && item.getDocumets().size() > 0 && item.getOrder().getStatus().getSig().equalsIgnoreCase("ticketed")) {
            holder.llDocs.setVisibility(View.VISIBLE);
            holder.llDocsContent.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(mContext);

            for (int i = 0; i < item.getDocumets().size(); i++)
            {
                View docView = inflater.inflate(R.layout.view_doc, null);
                // The per-iteration URL is captured by the click listener, so each download button
                // acts on its own document.
                String docUrl = item.getDocumets().get(i);
                docView.findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkPermission(docUrl);
                        LogManager.log("ON DOCUMENT CLICK");
                    }
                });
                // If the database maps this URL to a UUID but that PDF is no longer on disk, the
                // stale mapping is removed. The loadDocument call below then sees no UUID and
                // downloads the file again.
                DBHelper dbHelper = new DBHelper(mContext);
                String uuid = DBManager.getDocUUID(dbHelper.getWritableDatabase(), docUrl);
                ((TextView)docView.findViewById(R.id.tv_download)).setText(mContext.getString(R.string.open));
                if (uuid != null)
                {
                    File directory = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                    File f = new File(directory, uuid + ".pdf");
                    if (f.exists())
                        ((TextView)docView.findViewById(R.id.tv_download)).setText(mContext.getString(R.string.open));
                    else
                        DBManager.removeDocument(dbHelper.getWritableDatabase(), uuid);
                }
                dbHelper.close();

                // The document row is added before the prefetch, so it shows even when no download
                // happens.
                holder.llDocsContent.addView(docView);

                //догрузка уже есть ссылка
                loadDocument(docUrl, false);
            }

        } else {
            // Hiding the whole block is enough here, because the old children are cleared only
            // when it is shown again.
            holder.llDocs.setVisibility(View.GONE);
        }

        // Matches the status signature case-insensitively. A status outside these four leaves the
        // colour, divider, action and title exactly as the recycled view had them.
        switch (item.getOrder().getStatus().getSig().toLowerCase())
        {
            case "booked":
                holder.tvStatus.setTextColor(0xFFFD8D2F);
                holder.divider.setVisibility(View.VISIBLE);
                holder.tvAction.setVisibility(View.VISIBLE);
                holder.tvForPayementTitle.setText(mContext.getString(R.string.total_for_payment));
                // The amount to pay is the ticket price plus insurance. For example, a price of
                // 12000 and insurance of 500 put 12500 into the pay_sum format, followed by the
                // currency string.
                holder.tvAction.setText(String.format(mContext.getString(R.string.pay_sum), mOrders.get(position).getOrder().getPrice().getAmount() + item.getOrder().getInsuracesPrice() ) + " " + UIManager.getValuteString(mContext));
                break;
            case "cancelled":
                holder.tvStatus.setTextColor(0xFFB8BBC0);
                holder.divider.setVisibility(View.GONE);
                holder.tvAction.setVisibility(View.GONE);
                holder.tvForPayementTitle.setText(mContext.getString(R.string.total_for_payment));
                break;
            case "paid":
                holder.tvStatus.setTextColor(0xFF6FCF97);
                holder.divider.setVisibility(View.VISIBLE);
                holder.tvAction.setVisibility(View.VISIBLE);
                holder.tvForPayementTitle.setText(mContext.getString(R.string.payed));
                holder.tvAction.setText(mContext.getString(R.string.go_to_order));
                break;
            case "ticketed":
                holder.tvStatus.setTextColor(0xFF6FCF97);
                holder.divider.setVisibility(View.VISIBLE);
                holder.tvAction.setVisibility(View.VISIBLE);
                holder.tvForPayementTitle.setText(mContext.getString(R.string.payed));
                holder.tvAction.setText(mContext.getString(R.string.go_to_order));
                break;
        }

        //timer
        Date expire = item.getExpire();
        // The countdown appears only for a booked order whose expiry is still in the future. It is
        // a snapshot taken at bind time and changes only when the row is bound again.
        if (expire != null && item.getOrder().getStatus().getSig().equalsIgnoreCase("booked")
                && System.currentTimeMillis() < expire.getTime())
        {
            holder.rlTimer.setVisibility(View.VISIBLE);
            holder.tvPayMessage.setVisibility(View.VISIBLE);
            String payTime = new SimpleDateFormat("dd.MM.yyyy HH:mm").format(expire);
            holder.tvPayTime.setText(String.format("Необходимо оплатить до %s", payTime));
            // Splits the remaining whole seconds. For 7507 s: hours = 7507/3600 = 2, minutes =
            // (7507%3600 = 307)/60 = 5, seconds = 7507%60 = 7.
            long diff = (expire.getTime() - System.currentTimeMillis()) / 1000;
            int hours = (int) (diff  / 3600);
            int minutes = (int) ((diff%3600) / 60);
            int seconds = (int) (diff%60);
            holder.tvTimerHours.setText(String.format(mContext.getString(R.string.hours_format), hours));
            holder.tvTimerMinutes.setText(String.format(mContext.getString(R.string.minutes_format), minutes));
            holder.tvTimerSeconds.setText(String.format(mContext.getString(R.string.seconds_format), seconds));
        } else {
            holder.rlTimer.setVisibility(View.GONE);
            holder.tvPayMessage.setVisibility(View.GONE);
            // For a booked order past its expiry, this hides the pay button that the "booked" case
            // above had just made visible, so the statement must stay after the switch.
            if (expire != null && item.getOrder().getStatus().getSig().equalsIgnoreCase("booked")
                    && System.currentTimeMillis() >= expire.getTime())
                holder.tvAction.setVisibility(View.GONE);
        }


        // Both formatters use the device's default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        SimpleDateFormat formatterDate = new SimpleDateFormat("dd.MM.yyyy");

        //первый передел
        Segment firstToSegment = UIManager.getFirstToSegment(item.getSegments());
        Segment lastToSegment = UIManager.getLastToSegment(item.getSegments());
        // The outbound summary runs from the departure of the first outbound segment to the
        // arrival of the last one, as chosen by UIManager. This assumes the order has at least one
        // outbound segment.
        holder.tvTimeFrom.setText(formatter.format(firstToSegment.getDeparture().getDate()));
        holder.tvDateFrom.setText(formatterDate.format(firstToSegment.getDeparture().getDate()));
        holder.tvTimeTo.setText(formatter.format(lastToSegment.getArrival().getDate()));
        holder.tvDateTo.setText(formatterDate.format(lastToSegment.getArrival().getDate()));
        holder.tvCityFrom.setText(firstToSegment.getDeparture().getCity().getTitle());
        holder.tvAirportFrom.setText(firstToSegment.getDeparture().getAirport().getTitle());
        holder.tvCityTo.setText(lastToSegment.getArrival().getCity().getTitle());
        holder.tvAirportTo.setText(lastToSegment.getArrival().getAirport().getTitle());

        //Если есть обратный передел
        if (UIManager.isHasBackTransfer(item.getSegments()))
        {
            // The return summary follows the same first-departure, last-arrival rule applied to
            // the return segments.
            holder.contentBack.setVisibility(View.VISIBLE);
            Segment firstBackSegment = UIManager.getFirstBackSegment(item.getSegments());
            Segment lastBackSegment = UIManager.getLastBackSegment(item.getSegments());
            holder.tvTimeFromBack.setText(formatter.format(firstBackSegment.getDeparture().getDate()));
            holder.tvDateFromBack.setText(formatterDate.format(firstBackSegment.getDeparture().getDate()));
            holder.tvTimeToBack.setText(formatter.format(lastBackSegment.getArrival().getDate()));
            holder.tvDateToBack.setText(formatterDate.format(lastBackSegment.getArrival().getDate()));
            holder.tvCityFromBack.setText(firstBackSegment.getDeparture().getCity().getTitle());
            holder.tvAirportFromBack.setText(firstBackSegment.getDeparture().getAirport().getTitle());
            holder.tvCityToBack.setText(lastBackSegment.getArrival().getCity().getTitle());
            holder.tvAirportToBack.setText(lastBackSegment.getArrival().getAirport().getTitle());
        } else {
            holder.contentBack.setVisibility(View.GONE);
        }

        // Cleared first so an order without segments does not show the class of a recycled row;
        // otherwise the first segment's class is shown.
        holder.tvClass.setText("");
        if (item.getSegments() != null && item.getSegments().size() > 0)
            holder.tvClass.setText(item.getSegments().get(0).getFlightClassString(mContext));
        holder.tvPassengersCount.setText( item.getPassengersCount() + "");
        // "%,d" requires an integral amount and inserts the locale's grouping separator, e.g.
        // 12500 becomes "12,500" in an English locale. The currency string is appended to the
        // format pattern itself.
        holder.tvTicketsPrice.setText(String.format("%,d " + UIManager.getValuteString(mContext), item.getOrder().getPrice().getAmount()));
        holder.tvFinalPrice.setText(String.format("%,d " + UIManager.getValuteString(mContext), item.getOrder().getPrice().getAmount() + item.getOrder().getInsuracesPrice()));

        // The insurance line appears only for a positive insurance price; zero or negative hides
        // it.
        if (item.getOrder().getInsuracesPrice() > 0)
        {
            holder.rlInsPrice.setVisibility(View.VISIBLE);
            holder.tvInsurance.setText(String.format("%,d " + UIManager.getValuteString(mContext), item.getOrder().getInsuracesPrice()));
        } else {
            holder.rlInsPrice.setVisibility(View.GONE);
        }

        // Only the last position shows the footer, so a recycled former last row loses it.
        if (position == mOrders.size() - 1)
            holder.footer.setVisibility(View.VISIBLE);
        else
            holder.footer.setVisibility(View.GONE);

        // The listener is set again on every bind so that it captures the order now shown in this
        // row.
        holder.tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrdersAdapter.this.startBookingDetailActivity(item, mContext);
            }
        });

        // Applies fonts by tag over the whole row on each bind, including the freshly inflated
        // document rows.
        UIManager.setTypafaceByTag((ViewGroup)convertView);

        return convertView;
    }

    /**
     * Redrawing reruns getView, which calls loadDocument(url, false) for every listed document.
     * After a grant, missing files are therefore downloaded in the background, but none is opened.
     */
    public void onPermissionGarnted()
    {
        notifyDataSetChanged();
    }


    /**
     * The passenger list is moved into the DataManager singleton and nulled on the book while the
     * book goes into the intent extras. It is put back right after startActivity, so the caller's
     * Book ends up unchanged. This requires at least one segment, whose class becomes the flight
     * type.
     */
    public void startBookingDetailActivity(final Book book, Context context) {
        ArrayList<Passenger> passengers = book.getPassengers();
        DataManager.getInstance((Activity)context).setPassengers(book.getPassengers());
        Flight flight = new Flight();
        flight.setType(book.getSegments().get(0).getFlightClassString(context));
        flight.setSegments(book.getSegments());
        flight.setHitToken("");
        book.setPassengers(null);
        // The Flight carries all of the book's segments, an empty hit token and the order's ruble
        // price.
        flight.setPriceRUB(book.getOrder().getPriceRUB());

        Intent intent = new Intent(context, BookingDetailActivity.class);
        intent.putExtra("FLIGHT", flight);
        intent.putExtra("BOOK", book);
        intent.putExtra("IS_LK", true);
        context.startActivity(intent);
        book.setPassengers(passengers);
    }

    /**
     * On API 33 and above storage access counts as granted. Below that, only
     * WRITE_EXTERNAL_STORAGE is checked.
     */
    private boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return true;
        }
        return mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * msg is the document URL. Without permission nothing happens. With isOpen false, the method
     * only downloads a missing file while online and otherwise does nothing. With isOpen true, an
     * existing file is shown by opening the URL when online or the local PDF when offline, and a
     * missing file is downloaded and opened, or an internet error is shown when offline.
     */
    private void loadDocument(String msg, boolean isOpen) {
        LogManager.log("loadDocument ");
        if (isPermissionGranted()){
            LogManager.log("loadDocument isPermissionGranted");

            DBHelper dbHelper = new DBHelper(mContext);
            String uuid = DBManager.getDocUUID(dbHelper.getWritableDatabase(), msg);
            // The helper is closed right after the lookup; only the file check and network state
            // decide the rest.
            dbHelper.close();
            if (uuid != null)
            {
                File directory = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                File f = new File(directory, uuid + ".pdf");
                if (f.exists()) {
                    // When online, the remote URL is opened even though a local copy exists; the
                    // local file is used only offline.
                    if (isOpen) {
                        if (UIManager.isInternetConnected(mContext)) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(msg));
                            mContext.startActivity(browserIntent);
                        } else {
                            openPdf(f);
                        }
                    }
                } else {
                    if (UIManager.isInternetConnected(mContext))
                        downloadDocument(msg, mContext, isOpen);
                    else {
                        if (isOpen)
                            UIManager.showInternetError((AppCompatActivity) mContext);
                    }
                }

            } else {
                if (UIManager.isInternetConnected(mContext))
                    downloadDocument(msg, mContext, isOpen);
                else {
                    if (isOpen)
                        UIManager.showInternetError((AppCompatActivity) mContext);
                }
            }
        }
    }

    /**
     * When storage permission is not yet granted, the method requests write and read permission
     * with request code 1 and stores the URL instead of opening it. The outcome is delivered to
     * the hosting Activity.
     */
    private void checkPermission(String msg) {
        int permission;
        /* Проверка разрешений на сохранение файла во внешнее хранилище */
        ArrayList<String> permissions = new ArrayList<>();
        if(Build.VERSION.SDK_INT >= 33)
            permission = PackageManager.PERMISSION_GRANTED;
        else
            permission = mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // On API 33 and above this branch is never taken, because permission was forced to granted
        // above.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            String[] arr = new String[permissions.size()];
            for (int i = 0; i < permissions.size(); i++)
                arr[i] = permissions.get(i);
            int REQUEST_REGISTER_STEP_1 = 1;
            if (arr.length > 0)
                ((Activity) mContext).requestPermissions(arr, REQUEST_REGISTER_STEP_1);
            mDocsUrl = msg;
        } else
            loadDocument(msg, true);
    }

    /**
     * With isOpen set, the method shows the progress dialog and copies the URL to the clipboard
     * before the download starts. The network and file work runs on a new thread, and every UI
     * update comes back through runOnUiThread. Without isOpen, failures are silent apart from the
     * dialog dismiss.
     */
    public void downloadDocument(String msg, final Context context, boolean isOpen){

        if(isOpen) {
            ProgressDialogBuilder.create();
            ProgressDialogBuilder.show(((Activity) mContext));
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(msg);
        }

        new Thread((new Runnable(){
            @Override
            public void run() {
                final String url =  msg;
                // A fresh random UUID names the file on every call, so downloading the same URL
                // twice writes a second file under a new name.
                final String uuid = UUID.randomUUID().toString();
                try {
                    URLConnection ucon;
                    InputStream inputStream;
                    ucon = new URL(url).openConnection();
                    inputStream = ucon.getInputStream();
                    final byte[] bytes;
                    try {
                        // The whole response body is held in memory before anything is written to
                        // disk.
                        bytes = readBytes(inputStream);
                    } finally {
                        inputStream.close();
                    }
                    // A body shorter than 100 bytes is treated as a failed download: nothing is
                    // written and no mapping is stored.
                    if (bytes == null || bytes.length < 100)
                    {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isOpen) {
                                    ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                    clipboard.setText(url);
                                    UIManager.showToastShort(mContext, context.getString(R.string.error_download_document));
                                }
                                ProgressDialogBuilder.dismiss();
                            }
                        });
                        return;
                    }
                    // If external storage is unavailable, getExternalFilesDir returns null. The
                    // resulting exception on the next line falls into the catch below and takes
                    // the error path.
                    File sdCard = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                    File dir = new File(sdCard.getAbsolutePath());
                    if (!dir.exists())
                        dir.mkdirs();

                    File file = new File(dir, uuid + ".pdf");
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        fos.write(bytes);
                    } finally {
                        fos.close();
                    }

                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The mapping is inserted only after the file has been fully written
                            // and closed, so a stored UUID always refers to a complete download
                            // made by this method.
                            ProgressDialogBuilder.dismiss();
                            DBManager.insertDoc(new DBHelper(mContext).getWritableDatabase(), url, uuid);
                            if(isOpen) {
                                // After a download the remote URL is opened, not the saved file.
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                mContext.startActivity(browserIntent);
                            }
                        }
                    });


                } catch (Exception e) {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isOpen)
                            {
                                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                clipboard.setText(url);
                                UIManager.showToastShort(mContext, context.getString(R.string.error_download_document));
                            }
                            ProgressDialogBuilder.dismiss();
                        }
                    });

                }
            }
        })).start();

    }

    /**
     * Shares the file through FileProvider, whose authority string must match the provider
     * declared for the app. The read-grant flag lets the chosen viewer read the content URI. When
     * no app can handle PDFs, a toast is shown instead.
     */
    private void openPdf(File file) {
        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            file.setReadable(true);
            Uri uri = FileProvider.getUriForFile(mContext.getApplicationContext(), "com.cyletro.app.provider", file);
            intent.setDataAndType(uri, "application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent intent1 = Intent.createChooser(intent, mContext.getString(R.string.open_file));
            mContext.startActivity(intent1);
        }
        catch (ActivityNotFoundException e)
        {
            Toast.makeText(mContext,
                    R.string.error_pdf_message, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Copies the stream in chunks of up to 1024 bytes until read returns -1. It never returns
     * null, returns an empty array for an empty stream, and leaves closing the stream to the
     * caller.
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Builds one notification whose tap opens SplashActivity and wraps it in a broadcast to
     * NotificationPublisher. Alarms are set for 24 hours and 3 hours before the first segment's
     * departure, and before the first return segment's departure if there is one. Any reminder
     * time already in the past is skipped.
     */
    private void planNotification(Book book)
    {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(mContext)
                        .setSmallIcon(R.drawable.ak_copy)
                        .setContentTitle("Cyletro")
                        .setContentText(mContext.getString(R.string.push_text))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(mContext.getString(R.string.push_text)))
                        .setAutoCancel(true)
                        .setDefaults(NotificationCompat.DEFAULT_SOUND);

        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(mContext, SplashActivity.class);

        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(mContext, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setChannelId("com.cyletro.app.cnannel_id");

        // The offsets are computed in int arithmetic: 24*3600*1000 = 86,400,000 ms and 3*3600*1000
        // = 10,800,000 ms, both within int range. For a 10:00 departure the reminders fall at
        // 10:00 the previous day and at 07:00.
        Date date = new Date(book.getSegments().get(0).getDeparture().getDate().getTime() - 24 * 3600 * 1000);
        Date date2 = new Date(book.getSegments().get(0).getDeparture().getDate().getTime() - 3 * 3600 * 1000);

        int notificationId = 1;
        Intent intent = new Intent(mContext, NotificationPublisher.class);
        intent.putExtra(NotificationPublisher.NOTIFICATION_ID, notificationId);
        intent.putExtra(NotificationPublisher.NOTIFICATION, mBuilder.build());
        // Each order gets four request codes from NotificationPublisher.requestCode, so the alarms
        // don't replace one another. All four share the same intent and notification id 1.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, NotificationPublisher.requestCode(book.getOrder().getId(), 1), intent, PendingIntent.FLAG_IMMUTABLE);

        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(mContext, NotificationPublisher.requestCode(book.getOrder().getId(), 2), intent, PendingIntent.FLAG_IMMUTABLE);
        // Получение экземпляра AlarmManager
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

        // AlarmManager.set is inexact on newer API levels, so delivery may be shifted by the
        // system.
        if (date.getTime() > System.currentTimeMillis())
            alarmManager.set(AlarmManager.RTC_WAKEUP, date.getTime(), pendingIntent);

        if (date2.getTime() > System.currentTimeMillis())
            alarmManager.set(AlarmManager.RTC_WAKEUP, date2.getTime(), pendingIntent2);


        // Return-trip reminders are set only when UIManager finds a return segment.
        Segment segment = UIManager.getFirstBackSegment(book.getSegments());
        if (segment != null)
        {
            Date dateBack = new Date(segment.getDeparture().getDate().getTime() - 24 * 3600 * 1000);
            Date date2Back = new Date(segment.getDeparture().getDate().getTime() - 3 * 3600 * 1000);
            PendingIntent pendingIntentBack = PendingIntent.getBroadcast(mContext, NotificationPublisher.requestCode(book.getOrder().getId(), 3), intent, PendingIntent.FLAG_IMMUTABLE);

            PendingIntent pendingIntent2Back = PendingIntent.getBroadcast(mContext, NotificationPublisher.requestCode(book.getOrder().getId(), 4), intent, PendingIntent.FLAG_IMMUTABLE);

            if (dateBack.getTime() > System.currentTimeMillis())
                alarmManager.set(AlarmManager.RTC_WAKEUP, dateBack.getTime(), pendingIntentBack);

            if (date2Back.getTime() > System.currentTimeMillis())
                alarmManager.set(AlarmManager.RTC_WAKEUP, date2Back.getTime(), pendingIntent2Back);
        }


    }

    /**
     * Caches one row's child views so that recycled rows skip the repeated lookups; an instance
     * lives in the row's tag.
     */
    static class ViewHolder {
        public View rlHeader;
        public TextView tvOrderNumber;
        public TextView tvStatus;
        public TextView tvTimeFrom;
        public TextView tvDateFrom;
        public TextView tvTimeTo;
        public TextView tvDateTo;
        public TextView tvCityFrom;
        public TextView tvAirportFrom;
        public TextView tvCityTo;
        public TextView tvAirportTo;
        public View contentBack;
        public TextView tvTimeFromBack;
        public TextView tvDateFromBack;
        public TextView tvTimeToBack;
        public TextView tvDateToBack;
        public TextView tvCityFromBack;
        public TextView tvAirportFromBack;
        public TextView tvCityToBack;
        public TextView tvAirportToBack;
        public View footer;
        public TextView tvClass;
        public TextView tvPassengersCount;
        public TextView tvInsurance;
        public TextView tvTicketsPrice;
        public TextView tvForPayementTitle;
        public TextView tvAction;
        public View divider;
        public TextView tvFinalPrice;
        public LinearLayout llDocs;
        public LinearLayout llDocsContent;
        public View rlInsPrice;
        public RelativeLayout rlTimer;
        public TextView tvPayTime;
        public TextView tvTimerHours;
        public TextView tvTimerMinutes;
        public TextView tvTimerSeconds;
        public TextView tvPayMessage;
    }
}
