/*
 * Holds one passenger's personal and travel-document data, and also drives the form that edits it.
 * A setView overload binds the object to an inflated form and its activity, runs initViews and
 * then setListeners, and fills the widgets from the stored fields. User edits flow back in through
 * TextWatchers, date pickers and the string picker's onDataPick. The chosen citizenship and route
 * decide the document type, and setViewsByDocumentType then sets the name and number input rules.
 * setLoadedPassengers filters saved profiles for the load dialog, and isValid checks the form.
 * Parcelling carries only the data fields, never the views.
 */
package com.cyletro.app.dataclasses;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.cyletro.app.R;
import com.cyletro.app.activities.BaseBackActivity;
import com.cyletro.app.dialogs.PickStringDialog;
import com.cyletro.app.dialogs.SelectPassengerDialog;
import com.cyletro.app.interfaces.BaseObject;
import com.cyletro.app.interfaces.OnPassengerSelectedListener;
import com.cyletro.app.interfaces.PickStringListener;
import com.cyletro.app.managers.LogManager;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.checkout.activities.BookingActivity;
import com.cyletro.app.modules.checkout.activities.SelectCardActivity;
import com.cyletro.app.modules.lk.activities.AddPassengerActivity;
import com.cyletro.app.widgets.EdittextWithError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts both as the data record and as the listener for its own picker dialogs, so one instance
 * must stay bound to one form view at a time. The view fields stay null until a setView overload
 * runs. Any method that touches widgets needs that to have happened first.
 */
public class Passenger implements BaseObject, Parcelable, PickStringListener, OnPassengerSelectedListener {
    /**
     * Sex codes are 1-based so that zero can mean "not chosen yet"; getSexByString maps array
     * index i to i + 1.
     */
    public static final int SEX_MALE = 1;
    public static final int SEX_FEMALE = 2;

    /**
     * Request types passed to PickStringDialog and handed back to onDataPick, which uses them to
     * route the picked string.
     */
    public static final int TYPE_CITIZENSHIP = 0;
    public static final int TYPE_DOCUMENT = 1;
    public static final int TYPE_SEX = 2;

    /**
     * These values index R.array.documents directly, so the array order must match these
     * constants.
     */
    public static final int DOCUMENT_RUSSIAN_INTERNAL_PASSORT = 0;
    public static final int DOCUMENT_RUSSIAN_INTERNATIONAL_PASSORT = 1;
    public static final int DOCUMENT_BIRTH_CERTIFICATE = 2;
    public static final int DOCUMENT_FOREIGN_PASSORT = 3;
    /**
     * No case in setViewsByDocumentType handles this value, so the form keeps whatever layout it
     * already had.
     */
    public static final int DOCUMENT_UNDEFINED = 4;
    private String mCitizenship;
    /**
     * Holds one of the DOCUMENT_* constants and is used as an index into R.array.documents by
     * addData, onSelectCitizenship and the document picker.
     */
    private int mDocumentType;
    private String mFirstName;
    private String mLastName;
    private String mMiddleName;
    private String mDocumentNumber;
    private Date mIssueDate;
    /**
     * Read through getExpireDate, which hides it unless the expiry row is visible, or through
     * getExpireDateFull, which always returns it.
     */
    private Date mExpireDate;
    private Date mBirthday;
    private int mSex;
    private EdittextWithError mEtMiddleName;
    private EdittextWithError mEtLastName;
    private EdittextWithError mEtFirstName;
    private EdittextWithError mEtDocumentNumber;
    private TextView mTvCitizenship;
    private TextView mTvDocumentType;
    private TextView mTvSex;
    private View mView;
    /**
     * The passenger's position in the booking list, sent as the NUMBER extra when a bonus card is
     * chosen.
     */
    private int mNumber;
    /**
     * Drives the form title (infant at 2 or below, kid from 3 to 12, adult above 12) and the
     * allowed birthday window.
     */
    private int mMaxAge;
    /**
     * Reference date for age and expiry checks, taken from the return date on a return leg and
     * from the outbound date otherwise.
     */
    private Date mDepartureDate;
    private TextView mTvBirsday;
    private TextView mTvExpireDate;
    private BaseBackActivity mActivity;
    private RussainNameTextWatcher mRussainNameTextWatcher;
    private RussainPasswortTextWatcher mRussainPasswortTextWatcher;
    private EnglishNameTextWatcher mEnglishNameTextWatcher;
    private TextView mTvDocumentNumber;
    private Criteria mCriteria;
    private View mLlExpireDate;
    private TextView mTvExpireDateTitle;
    private View mLlSex;
    private View mLlBirsday;
    private String mId;
    private View mLlDocumentsType;
    private View mLlCitizenship;
    private TextView mTvTitle;
    private TextView mTvCardNumber;
    private View mLlBonusCard;
    private TextView mTvAddCard;
    private ArrayList<BonusCard> mBonusCards;
    private Flight mFlight;

    /**
     * Created lazily, so callers never get null even when no cards were parcelled or set.
     */
    public ArrayList<BonusCard> getBonusCards() {
        if (mBonusCards == null) {
            mBonusCards = new ArrayList<>();
        }
        return mBonusCards;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setBonusCards(ArrayList<BonusCard> bonusCards) {
        mBonusCards = bonusCards;
    }

    public String getCitizenship() {
        return mCitizenship;
    }

    public void setCitizenship(String citizenship) {
        mCitizenship = citizenship;
    }

    public int getDocumentType() {
        return mDocumentType;
    }

    public void setDocumentType(int documentType) {
        mDocumentType = documentType;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    /**
     * Returns an empty string instead of null because the middle name is optional on several
     * documents.
     */
    public String getMiddleName() {
        if(mMiddleName == null){
            return "";
        }
        return mMiddleName;
    }

    public void setMiddleName(String middleName) {
        mMiddleName = middleName;
    }

    public String getDocumentNumber() {
        return mDocumentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        mDocumentNumber = documentNumber;
    }

    public Date getIssueDate() {
        return mIssueDate;
    }

    public void setIssueDate(Date issueDate) {
        mIssueDate = issueDate;
    }

    /**
     * Returns null when the form is not bound or the expiry row is hidden, so a hidden stale date
     * is not reported; getExpireDateFull ignores the view.
     */
    public Date getExpireDate() {
        if (mLlExpireDate != null && mLlExpireDate.getVisibility() == View.VISIBLE) {
            return mExpireDate;
        } else {
            return null;
        }
    }

    public Date getExpireDateFull() {
        return mExpireDate;
    }

    public void setExpireDate(Date expireDate) {
        mExpireDate = expireDate;
    }

    public Date getBirthday() {
        return mBirthday;
    }

    public void setBirthday(Date birthday) {
        mBirthday = birthday;
    }

    public int getSex() {
        return mSex;
    }

    public void setSex(int sex) {
        mSex = sex;
    }

    public View getView() {
        return mView;
    }

    /**
     * Re-binds an already filled passenger to a new view. Unlike the other overloads it keeps the
     * current mDocumentType, through onSelectCitizenshipCreated, instead of deriving it from
     * citizenship. mMaxAge must already be set, for example from a parcel.
     */
    public void setView(View view, Activity activity) {
        mView = view;
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        mActivity = (BaseBackActivity) activity;
        // initViews must run before setListeners and before any setText below, since all of them
        // use the widget fields it fills.
        initViews();
        setListeners();

        onSelectCitizenshipCreated();
        mTvTitle.setText(mActivity.getString(R.string.infant_without_place));
        // Later checks overwrite earlier ones: maxAge 12 ends as kid, 13 as adult, and 2 stays
        // infant.
        if (mMaxAge > 2) {
            mTvTitle.setText(mActivity.getString(R.string.kid));
        }
        if (mMaxAge > 12) {
            mTvTitle.setText(mActivity.getString(R.string.adult));
        }

        // Each setText here also fires the watchers added by setListeners, which copy the text
        // back into the same field and may uncheck the booking checkbox.
        if (mFirstName != null) {
            mEtFirstName.setText(mFirstName);
        }
        if (mLastName != null) {
            mEtLastName.setText(mLastName);
        }
        if (mMiddleName != null) {
            mEtMiddleName.setText(mMiddleName);
        }
        if (mDocumentNumber != null) {
            mEtDocumentNumber.setText(mDocumentNumber);
        }
        if (mExpireDate != null) {
            mTvExpireDate.setText(sdf.format(mExpireDate));
        }
        if (mBirthday != null) {
            mTvBirsday.setText(sdf.format(mBirthday));
        }
        if (mSex == SEX_FEMALE) {
            mTvSex.setText(mActivity.getString(R.string.female));
        } else if (mSex == SEX_MALE) {
            mTvSex.setText(mActivity.getString(R.string.male));
        }

    }

    /**
     * Sets up a fresh form for a new booking: stores the search criteria and flight, and starts
     * with Russian citizenship. The document type then comes from the route through
     * onSelectCitizenship. criteria must not be null, because isBack is called on it at once.
     */
    public void setView(View view, int number, int maxAge, Criteria criteria, Activity activity, Flight flight) {
        mView = view;
        mNumber = number;
        mMaxAge = maxAge;
        mActivity = (BaseBackActivity) activity;
        mCriteria = criteria;
        mFlight = flight;
        if (criteria.isBack()) {
            mDepartureDate = criteria.getDateBack();
        } else {
            mDepartureDate = criteria.getDateTo();
        }
        initViews();
        setListeners();

        // Citizenship must be set before onSelectCitizenship, which compares it with the localized
        // country name to choose a document type.
        mCitizenship = mActivity.getString(R.string.russia);
        onSelectCitizenship();

        mTvTitle.setText(mActivity.getString(R.string.infant_without_place));
        if (mMaxAge > 2) {
            mTvTitle.setText(mActivity.getString(R.string.kid));
        }
        if (mMaxAge > 12) {
            mTvTitle.setText(mActivity.getString(R.string.adult));
        }
        // Bonus cards can only be added during a booking, so the row is hidden in every other
        // activity.
        if (!(mActivity instanceof BookingActivity)) {
            mLlBonusCard.setVisibility(View.GONE);
        }


    }


    /**
     * Binds the form for a stored profile, with no criteria and no flight. The header is hidden.
     * Outside a booking the expiry row is hidden as well, and that also makes getExpireDate return
     * null.
     */
    public void setView(View view, int number, int maxAge, Activity activity) {
        mView = view;
        mNumber = number;
        mMaxAge = maxAge;
        mActivity = (BaseBackActivity) activity;

        initViews();
        setListeners();

        // For an internal passport the citizenship is forced to Russia. Stored data is shown only
        // when mId is set, so a brand-new profile keeps empty fields. Every other type always
        // shows its stored data.
        if (mDocumentType == DOCUMENT_RUSSIAN_INTERNAL_PASSORT) {
            mCitizenship = mActivity.getString(R.string.russia);
            onSelectCitizenship();
            if (!TextUtils.isEmpty(mId)) {
                addData();
            }
        } else {
            if (mDocumentType == DOCUMENT_FOREIGN_PASSORT && !TextUtils.isEmpty(mCitizenship)) {
                mTvCitizenship.setText(mCitizenship);
            }
            addData();
        }
        mView.findViewById(R.id.rl_header).setVisibility(View.GONE);
        if (!(mActivity instanceof BookingActivity)) {
            mLlBonusCard.setVisibility(View.GONE);
            mLlExpireDate.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the stored fields into the widgets and sets the input rules for the current document
     * type before the text goes in, so the matching filters see the text.
     */
    public void addData() {


        LogManager.log("DOCUMENT TYPE " + mDocumentType);
        String[] documents = mActivity.getResources().getStringArray(R.array.documents);
        // mDocumentType indexes the documents array directly. A value outside its range throws
        // ArrayIndexOutOfBoundsException.
        mTvDocumentType.setText(documents[mDocumentType]);
        setViewsByDocumentType();

        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");

        if (mFirstName != null) {
            mEtFirstName.setText(mFirstName);
        }
        if (mLastName != null) {
            mEtLastName.setText(mLastName);
        }
        if (mMiddleName != null) {
            mEtMiddleName.setText(mMiddleName);
        }
        if (mDocumentNumber != null) {
            // Spaces are stripped because the internal-passport watcher inserts its own space
            // after the first four digits.
            mEtDocumentNumber.setText(mDocumentNumber.replaceAll(" ", ""));
        }

        if (mBirthday != null) {
            mTvBirsday.setText(sdf.format(mBirthday));
        }
        if (mExpireDate != null) {
            mTvExpireDate.setText(sdf.format(mExpireDate));
        }
        // Any sex value other than female, including 0 (not chosen), is shown as male here.
        if (mSex == SEX_FEMALE) {
            mTvSex.setText(mActivity.getString(R.string.female));
        } else {
            mTvSex.setText(mActivity.getString(R.string.male));
        }

    }



    /**
     * mActivity is still null when this constructor runs, so the citizenship always starts as the
     * literal string, and setView replaces it later.
     */
    public Passenger() {
        if (mActivity != null) {
            mCitizenship = mActivity.getString(R.string.russia);
        } else {
            mCitizenship = "Россия";
        }
    }

    /**
     * Looks up every widget in mView, so mView must be set first. The three date and sex text
     * views are disabled so they only change through their row click listeners and the pickers.
     */
    private void initViews() {
        mTvTitle = (TextView) mView.findViewById(R.id.tv_title);

        mLlCitizenship = mView.findViewById(R.id.ll_citizenship);
        mTvCitizenship = (TextView) mView.findViewById(R.id.tv_citizenship);

        mLlDocumentsType = mView.findViewById(R.id.ll_documents_type);
        mTvDocumentType = (TextView) mView.findViewById(R.id.tv_document_type);


        mTvDocumentNumber = (TextView) mView.findViewById(R.id.tv_document_number);
        mEtFirstName = (EdittextWithError) mView.findViewById(R.id.et_firstname);
        mEtLastName = (EdittextWithError) mView.findViewById(R.id.et_lastname);
        mEtMiddleName = (EdittextWithError) mView.findViewById(R.id.et_middlename);
        mEtDocumentNumber = (EdittextWithError) mView.findViewById(R.id.et_document_number);

        mLlExpireDate = mView.findViewById(R.id.ll_expire_date);
        mTvExpireDateTitle = (TextView) mView.findViewById(R.id.tv_expire_date_title);
        mTvExpireDate = (TextView) mView.findViewById(R.id.tv_expire_date);
        mLlBirsday = mView.findViewById(R.id.ll_birsday);
        mTvBirsday = (TextView) mView.findViewById(R.id.tv_birsday);
        mLlSex = mView.findViewById(R.id.ll_sex);
        mTvSex = (TextView) mView.findViewById(R.id.tv_sex);

        mTvCardNumber = (TextView) mView.findViewById(R.id.tv_card_number);
        mTvAddCard = (TextView) mView.findViewById(R.id.tv_add_card);
        mLlBonusCard = mView.findViewById(R.id.ll_bonus_card);

        mTvBirsday.setEnabled(false);
        mTvSex.setEnabled(false);
        mTvExpireDate.setEnabled(false);
    }

    /**
     * Checks every field without stopping at the first failure, so all invalid fields are marked
     * at once. Any field that still shows the localized "select" placeholder counts as empty.
     */
    public boolean isValid() {
        boolean isCorrect = true;
        if (!mEtFirstName.isCorrect()) {
            isCorrect = false;
            mEtFirstName.setError(true);
        }
        if (!mEtLastName.isCorrect()) {
            isCorrect = false;
            mEtLastName.setError(true);
        }
        if (!mEtMiddleName.isCorrect()) {
            isCorrect = false;
            mEtMiddleName.setError(true);
        }

        if (!mEtDocumentNumber.isCorrect()) {
            isCorrect = false;
            mEtDocumentNumber.setError(true);
        }
        // The placeholder text that unfilled picker fields show; matching it means the user never
        // picked a value.
        String security = mActivity.getString(R.string.select);
        if (mTvBirsday.getText().length() == 0 || (mTvBirsday.getText().toString().equalsIgnoreCase(security))) {
            isCorrect = false;
            mTvBirsday.setTextColor(0xffff0a0a);
        }
        // The expiry date is required only while its row is visible, which setViewsByDocumentType
        // and the setView overloads control.
        if (mLlExpireDate.getVisibility() == View.VISIBLE && (mTvExpireDate.getText().length() == 0 || (mTvExpireDate.getText().toString().equalsIgnoreCase(security)))) {
            isCorrect = false;
            mTvExpireDate.setTextColor(0xffff0a0a);

        }

        if (mTvSex.getText().length() == 0 || (mTvSex.getText().toString().equalsIgnoreCase(security))) {
            isCorrect = false;
            mTvSex.setTextColor(0xffff0a0a);
        }

        return isCorrect;
    }

    /**
     * Wires every click, text and focus listener. It must run once, after initViews; calling it
     * again would stack a second copy of each TextWatcher.
     */
    private void setListeners() {
        mTvAddCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, SelectCardActivity.class);
                // Needs mFlight to be set. The supplier code and this passenger's number go to
                // SelectCardActivity, which reports back to mActivity under request code 1.
                intent.putExtra("IATA", mFlight.getProvider().getSupplier().getCode());
                intent.putExtra("NUMBER", mNumber);
                mActivity.startActivityForResult(intent, 1);
            }
        });

        mLlBirsday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a very large maxAge the window is simply "the last maxAge years up to now",
                // with a default of one year ago.
                if (mMaxAge > 150) {
                    Calendar maxDate = Calendar.getInstance();
                    maxDate.add(Calendar.YEAR, -mMaxAge);
                    long mMinDate = maxDate.getTimeInMillis();
                    long mMaxDate = System.currentTimeMillis();

                    if (mBirthday != null) {
                        showDateDailog(mMinDate, mMaxDate, mTvBirsday, mBirthday);
                    } else {
                        showDateDailog(mMinDate, mMaxDate, mTvBirsday, new Date(mMaxDate - year));
                    }

                } else {

                    // The age window is measured from a reference date: the departure date for
                    // isVTRIP or isDP flights with age at most 30, and otherwise the outbound date
                    // from the criteria.
                    boolean isV = UIManager.isVTRIP(mFlight);
                    boolean isDp = UIManager.isDP(mFlight);

                    int age = mMaxAge;

                    LogManager.log("mMaxAge " + age);
                    long maxDate = mDepartureDate.getTime();

                    if (isV && age <= 30 || isDp && age <= 30) {
                        // these suppliers count age from the departure date
                    } else {
                        maxDate = mCriteria.getDateTo().getTime();
                    }

                    Calendar maxCalendar = Calendar.getInstance();
                    maxCalendar.setTimeInMillis(maxDate);
                    // The lower bound is the reference date minus maxAge years plus one day. With
                    // maxAge 12 and reference date D, the earliest birthday is D minus 12 years
                    // plus a day.
                    maxCalendar.add(Calendar.YEAR, -age);
                    maxCalendar.add(Calendar.DAY_OF_YEAR, 1);

                    long mMinDate = maxCalendar.getTimeInMillis();

                    SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
                    LogManager.log("mMinDate " + sdf.format(new Date(mMinDate)));

                    int maxAgeForBirthday = 12;

                    // The upper bound is the reference date minus the age of the next-younger
                    // band: 12 gives 2 years, 2 or 3 gives 0 years, and any other age gives 12
                    // years.
                    if (age == 12) {
                        maxAgeForBirthday = 2;
                    } else if (age == 2 || age == 3) {
                        maxAgeForBirthday = 0;
                    } else {
                        maxAgeForBirthday = 12;
                    }


                    long mMaxDate = 0;
                    // For isDP flights with age 12 or 13 the upper bound uses the outbound date
                    // from the criteria instead of the departure date.
                    if ((age == 12 || age == 13) && isDp) {
                        mMaxDate = mCriteria.getDateTo().getTime();
                    } else {
                        mMaxDate = maxDate;
                    }
                    maxCalendar.setTimeInMillis(mMaxDate);
                    maxCalendar.add(Calendar.YEAR, -maxAgeForBirthday);

                    mMaxDate = maxCalendar.getTimeInMillis();
                    // Capped at now so the picker never offers a birthday in the future;
                    // maxAgeForBirthday 0 can otherwise leave the bound at a future departure.
                    if (mMaxDate > System.currentTimeMillis()) {
                        mMaxDate = System.currentTimeMillis();
                    }


                    if (mBirthday != null) {
                        showDateDailog(mMinDate, mMaxDate, mTvBirsday, mBirthday);
                    } else {
                        showDateDailog(mMinDate, mMaxDate, mTvBirsday, new Date(mMaxDate - year));
                    }
                }
            }
        });

        mLlExpireDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long mMinDate;
                long mMaxDate;
                Date currentDate;

                // For these two types the row acts as an issue date: from 30 x 365.25 days ago up
                // to yesterday, with a default of one year ago.
                if (mDocumentType == DOCUMENT_RUSSIAN_INTERNAL_PASSORT || mDocumentType == DOCUMENT_BIRTH_CERTIFICATE) {
                    mMinDate = System.currentTimeMillis() - 31557600000L * 30L;
                    mMaxDate = System.currentTimeMillis() - day;
                    currentDate = new Date(System.currentTimeMillis() - year);

                } else {
                    // For the other types the expiry must fall after the departure date (or after
                    // now when there is none) and within about ten years, with a default of one
                    // year ahead.
                    mMaxDate = System.currentTimeMillis() + 31557600000L * 10L;
                    long issueTime = System.currentTimeMillis();
                    if (mDepartureDate != null) {
                        issueTime = mDepartureDate.getTime();
                    }
                    mMinDate = issueTime + day;
                    currentDate = new Date(System.currentTimeMillis() + year);
                }

                if (mExpireDate != null) {
                    showDateDailog(mMinDate, mMaxDate, mTvExpireDate, mExpireDate);
                } else {
                    showDateDailog(mMinDate, mMaxDate, mTvExpireDate, currentDate);
                }

            }
        });
        mLlCitizenship.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] citizenships = mActivity.getResources().getStringArray(R.array.countries);
                ArrayList<String> citizenshipList = new ArrayList<>();
                // Sorts the resource array into natural String order before showing it, so the
                // list is alphabetical by code point.
                Arrays.sort(citizenships);
                citizenshipList.addAll(Arrays.asList(citizenships));
                showStringPickerDialog(citizenshipList, mCitizenship, TYPE_CITIZENSHIP);
            }
        });
        mLlDocumentsType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] documents = mActivity.getResources().getStringArray(R.array.documents);
                ArrayList<String> documentsList = new ArrayList<>();
                // Russian citizens can always pick the international passport. The domestic
                // documents appear only when both route ends are in the isOnlyRussia set, and the
                // internal passport only for maxAge above 12.
                if (mCitizenship.equalsIgnoreCase(mActivity.getString(R.string.russia))) {
                    documentsList.add(documents[DOCUMENT_RUSSIAN_INTERNATIONAL_PASSORT]);
                    if (isOnlyRussia()) {
                        if (mMaxAge > 12) {
                            documentsList.add(documents[DOCUMENT_RUSSIAN_INTERNAL_PASSORT]);
                        }
                        documentsList.add(documents[DOCUMENT_BIRTH_CERTIFICATE]);
                        // The foreign passport is offered to Russian citizens only when the
                        // citizenship row is hidden.
                        if (mView.findViewById(R.id.ll_citizenship).getVisibility() != View.VISIBLE) {
                            documentsList.add(documents[DOCUMENT_FOREIGN_PASSORT]);
                        }
                    }
                } else {
                    documentsList.add(documents[DOCUMENT_FOREIGN_PASSORT]);
                }

                showStringPickerDialog(documentsList, documents[mDocumentType], TYPE_DOCUMENT);
            }
        });

        mLlSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] sexs = mActivity.getResources().getStringArray(R.array.sex);
                ArrayList<String> sexList = new ArrayList<>();
                sexList.addAll(Arrays.asList(sexs));
                // mSex is 1-based, so the current choice is at index mSex - 1. When nothing is
                // picked (0), the first entry is pre-selected.
                if (mSex > 0) {
                    showStringPickerDialog(sexList, sexList.get(mSex - 1), TYPE_SEX);
                } else {
                    showStringPickerDialog(sexList, sexList.get(mSex), TYPE_SEX);
                }
            }
        });


        mEtFirstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mActivity != null) {
                    if (mActivity instanceof BookingActivity) {
                        ((BookingActivity) mActivity).uncheckCheckbox();
                    }
                }
                mFirstName = mEtFirstName.getText().toString();
                if (mEtFirstName.isCorrect()) {
                    mEtFirstName.setError(false);
                }
            }
        });

        mEtLastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mActivity != null) {
                    if (mActivity instanceof BookingActivity) {
                        ((BookingActivity) mActivity).uncheckCheckbox();
                    }
                }

                mLastName = mEtLastName.getText().toString();
                if (mEtLastName.isCorrect()) {
                    mEtLastName.setError(false);
                }
            }
        });
        mEtMiddleName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mActivity != null) {
                    if (mActivity instanceof BookingActivity) {
                        ((BookingActivity) mActivity).uncheckCheckbox();
                    }
                }

                mMiddleName = mEtMiddleName.getText().toString();
                if (mEtMiddleName.isCorrect()) {
                    mEtMiddleName.setError(false);
                }
            }
        });
        mEtDocumentNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mActivity != null) {
                    if (mActivity instanceof BookingActivity) {
                        ((BookingActivity) mActivity).uncheckCheckbox();
                    }
                }

                mDocumentNumber = mEtDocumentNumber.getText().toString();
                if (mEtDocumentNumber.isCorrect()) {
                    mEtDocumentNumber.setError(false);
                }
            }
        });

        // These focus listeners mark a field invalid when the user leaves it, while the text
        // watchers above only ever clear the mark.
        mEtDocumentNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!mEtDocumentNumber.isCorrect()) {
                        mEtDocumentNumber.setError(true);
                    }
                }
            }
        });
        mEtMiddleName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!mEtMiddleName.isCorrect()) {
                        mEtMiddleName.setError(true);
                    }
                }
            }
        });
        mEtLastName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!mEtLastName.isCorrect()) {
                        mEtLastName.setError(true);
                    }
                }
            }
        });
        mEtFirstName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!mEtFirstName.isCorrect()) {
                        mEtFirstName.setError(true);
                    }
                }
            }
        });

        mTvExpireDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Parses the shown text back into mExpireDate. Placeholder text fails to parse, so the
            // previous date stays.
            @Override
            public void afterTextChanged(Editable s) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
                if (mActivity != null) {
                    if (mActivity instanceof BookingActivity) {
                        ((BookingActivity) mActivity).uncheckCheckbox();
                    }
                }

                Date date = null;
                try {
                    date = sdf.parse(mTvExpireDate.getText().toString());
                    mExpireDate = date;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        mTvBirsday.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Same round trip as the expiry field. The picker writes the text, and this watcher
            // turns it back into mBirthday.
            @Override
            public void afterTextChanged(Editable s) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
                if (mActivity != null) {
                    if (mActivity instanceof BookingActivity) {
                        ((BookingActivity) mActivity).uncheckCheckbox();
                    }
                }

                Date date = null;
                try {
                    date = sdf.parse(mTvBirsday.getText().toString());
                    mBirthday = date;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // Offers the saved profiles that passed initValidPassengers. The choice comes back through
        // onPassengerSelected, because this object is the dialog's listener.
        mView.findViewById(R.id.iv_load_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();

                SelectPassengerDialog dialog = SelectPassengerDialog.newInstance(mValidPassengers);
                dialog.setListener(Passenger.this);
                dialog.show(ft, "dialog");

            }
        });
    }


    /**
     * Both values are in milliseconds: year is 365.25 days (365.25 x 86400000) and day is 24
     * hours. They are used to build the date-picker bounds and defaults.
     */
    public static long year = 31557600000L;
    public static long day = 86400000L;

    /**
     * date only sets the picker's initial position and must not be null; the local year, month and
     * day shadow the static constants. The result is written only into result's text, and that
     * TextView's watcher then updates the matching Date field.
     */
    private void showDateDailog(final long mMinDate, final long maxDate, final TextView result, Date date) {

        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(date);
        int year = mCalendar.get(Calendar.YEAR);
        int month = mCalendar.get(Calendar.MONTH);
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog pickerDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int yearPicker, int monthOfYear, int dayOfMonth) {


                // The picker's month is 0-based, so day 5 with month index 2 becomes
                // "05.03.<year>", the dd.MM.yyyy form the watchers parse.
                String dayStr = dayOfMonth + "";
                String yearStr = yearPicker + "";
                String monthStr = (monthOfYear + 1) + "";
                if (monthStr.length() == 1) {
                    monthStr = "0" + monthStr;
                }
                if (dayStr.length() == 1) {
                    dayStr = "0" + dayStr;
                }
                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
                Date date = null;
                try {
                    date = sdf.parse(dayStr + "." + monthStr + "." + yearStr);
                    // The text is written only when the parsed date lies within [mMinDate,
                    // maxDate], in addition to the bounds set on the picker itself.
                    if (date.getTime() >= mMinDate && date.getTime() <= maxDate) {
                        result.setTextColor(0xff313843);
                        result.setText(dayStr + "." + monthStr + "." + yearStr);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        }, year, month, day);
        // These limits keep the picker inside the window computed by the caller.
        pickerDialog.getDatePicker().setMinDate(mMinDate);
        pickerDialog.getDatePicker().setMaxDate(maxDate);
        ((View)(pickerDialog.getDatePicker().getTouchables().get(0))).performClick();

        pickerDialog.show();

        ((View)(pickerDialog.getDatePicker().getTouchables().get(0))).performClick();
    }

    /**
     * Does nothing when no activity is bound. Otherwise the picked string returns through
     * onDataPick with the same type.
     */
    private void showStringPickerDialog(ArrayList<String> pickList, String current, int type) {
        if (mActivity != null) {
            FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
            PickStringDialog dialog = PickStringDialog.newInstance(pickList, current, type);
            dialog.setListener(this);
            dialog.show(ft, "dialog");
        }

    }

    /**
     * Uses mLlBonusCard, so initViews must already have run through a setView overload.
     */
    public void setActivity(BaseBackActivity activity) {
        mActivity = activity;
        if (!(mActivity instanceof BookingActivity)) {
            mLlBonusCard.setVisibility(View.GONE);
        }
    }

    public void setFlight(Flight flight) {
        mFlight = flight;

    }


    /**
     * Any pick unchecks the booking checkbox. Citizenship also re-derives the document type, and a
     * document pick maps the label back to its index.
     */
    @Override
    public void onDataPick(int type, String data) {
        if (mActivity != null) {
            if (mActivity instanceof BookingActivity) {
                ((BookingActivity) mActivity).uncheckCheckbox();
            }
        }

        switch (type) {
            case TYPE_CITIZENSHIP:
                mTvCitizenship.setText(data);
                mCitizenship = data;
                onSelectCitizenship();
                break;
            case TYPE_DOCUMENT:
                mTvDocumentType.setText(data);
                mDocumentType = getDocumentTypeByString(data);
                onSelectDocumentType();
                break;
            case TYPE_SEX:
                mTvSex.setText(data);
                mTvSex.setTextColor(0xff313843);
                // Sex returns as a label; the text colour is restored because isValid may have
                // marked the field.
                mSex = getSexByString(data);
                break;
        }

    }

    /**
     * Derives the document type from citizenship and route. Russian with a domestic route gives an
     * internal passport above age 12 and a birth certificate otherwise. Russian with any other
     * route gives an international passport, and any other citizenship a foreign passport.
     */
    public void onSelectCitizenship() {
        String[] documents = mActivity.getResources().getStringArray(R.array.documents);

        if (mCitizenship.equalsIgnoreCase(mActivity.getString(R.string.russia))) {
            if (isOnlyRussia()) {
                if (mMaxAge > 12) {
                    mDocumentType = DOCUMENT_RUSSIAN_INTERNAL_PASSORT;
                } else {
                    mDocumentType = DOCUMENT_BIRTH_CERTIFICATE;
                }
            } else {
                mDocumentType = DOCUMENT_RUSSIAN_INTERNATIONAL_PASSORT;
            }
        } else {
            mDocumentType = DOCUMENT_FOREIGN_PASSORT;
        }

        mTvDocumentType.setText(documents[mDocumentType]);
        setViewsByDocumentType();

    }

    /**
     * Unlike onSelectCitizenship, this keeps the stored mDocumentType and only refreshes the label
     * and input rules.
     */
    public void onSelectCitizenshipCreated() {
        String[] documents = mActivity.getResources().getStringArray(R.array.documents);
        mTvDocumentType.setText(documents[mDocumentType]);
        setViewsByDocumentType();

    }

    public void onSelectDocumentType() {
        setViewsByDocumentType();

    }


    /**
     * Returns the label's index in R.array.documents, which equals a DOCUMENT_* constant only
     * while the array order matches; an unknown label gives -1.
     */
    public int getDocumentTypeByString(String document) {
        String[] documents = mActivity.getResources().getStringArray(R.array.documents);
        return Arrays.asList(documents).indexOf(document);
    }

    /**
     * Returns index + 1, so an unknown label gives 0, the "not chosen" value.
     */
    public int getSexByString(String sex) {
        String[] sexs = mActivity.getResources().getStringArray(R.array.sex);
        return Arrays.asList(sexs).indexOf(sex) + 1;
    }


    /**
     * Each screen method swaps watchers, input types, hints, lengths and patterns together, so the
     * four always stay consistent for the current document.
     */
    public void setViewsByDocumentType() {
        switch (mDocumentType) {
            case DOCUMENT_RUSSIAN_INTERNAL_PASSORT:
                setInternalRussianPassportScreen();
                break;
            case DOCUMENT_RUSSIAN_INTERNATIONAL_PASSORT:
                setInternationalRussianPassportScreen();
                break;
            case DOCUMENT_BIRTH_CERTIFICATE:
                setBirthSertificateScreeen();
                break;
            case DOCUMENT_FOREIGN_PASSORT:
                setForeignPassportScreen();
                break;
            default:
                break;
        }
    }

    /**
     * Both name watchers are removed before the Russian one is added, so switching types never
     * stacks watchers; removing one that is not registered does nothing. The number field drops
     * the passport-spacing watcher and allows up to 14 characters, and the expiry row is hidden.
     */
    public void setBirthSertificateScreeen() {
        if(mRussainPasswortTextWatcher == null){
            mRussainPasswortTextWatcher = new RussainPasswortTextWatcher(mEtDocumentNumber);
        }
        if (mRussainNameTextWatcher == null) {
            mRussainNameTextWatcher = new RussainNameTextWatcher();
        }
        if (mEnglishNameTextWatcher == null) {
            mEnglishNameTextWatcher = new EnglishNameTextWatcher();
        }
        mEtFirstName.removeTextChangedListener(mRussainNameTextWatcher);
        mEtLastName.removeTextChangedListener(mRussainNameTextWatcher);
        mEtMiddleName.removeTextChangedListener(mRussainNameTextWatcher);
        mEtFirstName.removeTextChangedListener(mEnglishNameTextWatcher);
        mEtLastName.removeTextChangedListener(mEnglishNameTextWatcher);
        mEtMiddleName.removeTextChangedListener(mEnglishNameTextWatcher);
        mEtFirstName.addTextChangedListener(mRussainNameTextWatcher);
        mEtLastName.addTextChangedListener(mRussainNameTextWatcher);
        mEtMiddleName.addTextChangedListener(mRussainNameTextWatcher);
        mEtFirstName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        mEtLastName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        mEtMiddleName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        mEtDocumentNumber.removeTextChangedListener(mRussainPasswortTextWatcher);
        mEtDocumentNumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        mTvDocumentNumber.setText(mActivity.getResources().getString(R.string.document_number));
        mLlExpireDate.setVisibility(View.GONE);

        mEtFirstName.setHint(mActivity.getResources().getString(R.string.in_russian));
        mEtLastName.setHint(mActivity.getResources().getString(R.string.in_russian));
        mEtMiddleName.setHint(mActivity.getResources().getString(R.string.in_russian));
        mEtDocumentNumber.setHint("IVЯЯ000000");
        mEtDocumentNumber.setMaxLenth(14);

        mEtFirstName.setPattern(PATTERN_NAME_RUSSIAN);
        mEtLastName.setPattern(PATTERN_NAME_RUSSIAN);
        mEtMiddleName.setPattern(PATTERN_MIDDLENAME_RUSSIAN);
        mEtDocumentNumber.setPattern(PATTERN_BIRTH_CERTIFICATE);
    }

    /**
     * Russian-letter names plus a numeric number field. The spacing watcher turns ten digits into
     * the "4 digits, space, 6 digits" form, which is why the maximum length is 11.
     */
    public void setInternalRussianPassportScreen() {
        if(mRussainPasswortTextWatcher == null){
            mRussainPasswortTextWatcher = new RussainPasswortTextWatcher(mEtDocumentNumber);
        }
        if (mRussainNameTextWatcher == null) {
            mRussainNameTextWatcher = new RussainNameTextWatcher();
        }
        if (mEnglishNameTextWatcher == null) {
            mEnglishNameTextWatcher = new EnglishNameTextWatcher();
        }
        mEtFirstName.removeTextChangedListener(mRussainNameTextWatcher);
        mEtLastName.removeTextChangedListener(mRussainNameTextWatcher);
        mEtMiddleName.removeTextChangedListener(mRussainNameTextWatcher);
        mEtFirstName.removeTextChangedListener(mEnglishNameTextWatcher);
        mEtLastName.removeTextChangedListener(mEnglishNameTextWatcher);
        mEtMiddleName.removeTextChangedListener(mEnglishNameTextWatcher);
        mEtFirstName.addTextChangedListener(mRussainNameTextWatcher);
        mEtLastName.addTextChangedListener(mRussainNameTextWatcher);
        mEtMiddleName.addTextChangedListener(mRussainNameTextWatcher);
        mEtFirstName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        mEtLastName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        mEtMiddleName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        mEtDocumentNumber.removeTextChangedListener(mRussainPasswortTextWatcher);
        // The spacing watcher is added again after its removal above, so exactly one copy stays
        // attached.
        mEtDocumentNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mTvDocumentNumber.setText(mActivity.getResources().getString(R.string.serial_and_number_of_document));
        mLlExpireDate.setVisibility(View.GONE);
        mEtFirstName.setHint(mActivity.getResources().getString(R.string.in_russian));
        mEtLastName.setHint(mActivity.getResources().getString(R.string.in_russian));
        mEtMiddleName.setHint(mActivity.getResources().getString(R.string.in_russian));
        mEtDocumentNumber.setHint("0000 000000");
        mEtDocumentNumber.addTextChangedListener(mRussainPasswortTextWatcher);
        mEtDocumentNumber.setMaxLenth(11);
        mEtFirstName.setPattern(PATTERN_NAME_RUSSIAN);
        mEtLastName.setPattern(PATTERN_NAME_RUSSIAN);
        mEtMiddleName.setPattern(PATTERN_MIDDLENAME_RUSSIAN);
        mEtDocumentNumber.setPattern(PATTERN_PASSPORT_NUMBER_RUSSIAN);

    }

    /**
     * Latin names with the middle name optional, and a 9-character number with no spacing watcher.
     * The expiry row is shown except on AddPassengerActivity, where it stays as it was.
     */
    public void setInternationalRussianPassportScreen() {
        if(mRussainPasswortTextWatcher == null){
            mRussainPasswortTextWatcher = new RussainPasswortTextWatcher(mEtDocumentNumber);
        }
        if (mRussainNameTextWatcher == null) {
            mRussainNameTextWatcher = new RussainNameTextWatcher();
        }
        if (mEnglishNameTextWatcher == null) {
            mEnglishNameTextWatcher = new EnglishNameTextWatcher();
        }
        mEtFirstName.removeTextChangedListener(mRussainNameTextWatcher);
        mEtLastName.removeTextChangedListener(mRussainNameTextWatcher);
        mEtMiddleName.removeTextChangedListener(mRussainNameTextWatcher);
        mEtFirstName.removeTextChangedListener(mEnglishNameTextWatcher);
        mEtLastName.removeTextChangedListener(mEnglishNameTextWatcher);
        mEtMiddleName.removeTextChangedListener(mEnglishNameTextWatcher);
        mEtDocumentNumber.removeTextChangedListener(mRussainPasswortTextWatcher);
        mEtFirstName.addTextChangedListener(mEnglishNameTextWatcher);
        mEtLastName.addTextChangedListener(mEnglishNameTextWatcher);
        mEtMiddleName.addTextChangedListener(mEnglishNameTextWatcher);
        mEtFirstName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        mEtLastName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        mEtMiddleName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        mEtDocumentNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mTvDocumentNumber.setText(mActivity.getResources().getString(R.string.document_number));

        if(!(mActivity instanceof AddPassengerActivity) ){
            mLlExpireDate.setVisibility(View.VISIBLE);
        }


        mEtFirstName.setHint(mActivity.getResources().getString(R.string.in_eglish));
        mEtLastName.setHint(mActivity.getResources().getString(R.string.in_eglish));
        mEtMiddleName.setHint(mActivity.getResources().getString(R.string.not_necessary));
        mEtDocumentNumber.setHint("00 0000000");
        mEtDocumentNumber.setMaxLenth(9);

        mEtFirstName.setPattern(PATTERN_NAME_INTERNATIONAL);
        mEtLastName.setPattern(PATTERN_NAME_INTERNATIONAL);
        mEtMiddleName.setPattern(PATTERN_MIDDLE_INTERNATIONAL);
        mEtDocumentNumber.setPattern(PATTERN_PASSPORT_NUMBER_INTERNATIONAL);

    }

    /**
     * No name filter is attached. Names may mix Latin and Cyrillic under PATTERN_NAME_FOREIGN, and
     * the number is free text of up to 20 characters without suggestions.
     */
    public void setForeignPassportScreen() {
        if(mRussainPasswortTextWatcher == null){
            mRussainPasswortTextWatcher = new RussainPasswortTextWatcher(mEtDocumentNumber);
        }
        if (mRussainNameTextWatcher == null) {
            mRussainNameTextWatcher = new RussainNameTextWatcher();
        }
        if (mEnglishNameTextWatcher == null) {
            mEnglishNameTextWatcher = new EnglishNameTextWatcher();
        }
        mEtFirstName.removeTextChangedListener(mRussainNameTextWatcher);
        mEtLastName.removeTextChangedListener(mRussainNameTextWatcher);
        mEtMiddleName.removeTextChangedListener(mRussainNameTextWatcher);
        mEtFirstName.removeTextChangedListener(mEnglishNameTextWatcher);
        mEtLastName.removeTextChangedListener(mEnglishNameTextWatcher);
        mEtMiddleName.removeTextChangedListener(mEnglishNameTextWatcher);
        mEtDocumentNumber.removeTextChangedListener(mRussainPasswortTextWatcher);
        mEtFirstName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        mEtLastName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        mEtMiddleName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        mEtDocumentNumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        mTvDocumentNumber.setText(mActivity.getResources().getString(R.string.document_number));
        if(!(mActivity instanceof AddPassengerActivity) ){
            mLlExpireDate.setVisibility(View.VISIBLE);
        }
        mEtFirstName.setHint(mActivity.getResources().getString(R.string.how_in_document));
        mEtLastName.setHint(mActivity.getResources().getString(R.string.how_in_document));
        mEtMiddleName.setHint(mActivity.getResources().getString(R.string.how_in_document));
        mEtDocumentNumber.setHint(mActivity.getResources().getString(R.string.how_in_document));
        mEtDocumentNumber.setMaxLenth(20);

        mEtFirstName.setPattern(PATTERN_NAME_FOREIGN);
        mEtLastName.setPattern(PATTERN_NAME_FOREIGN);
        mEtMiddleName.setPattern(PATTERN_MIDDLENAME_FOREIGN);
        mEtDocumentNumber.setPattern(PATTERN_PASSPORT_NUMBER_FOREIGN);
    }


    /**
     * Shared by all three name fields. It finds the edited field by comparing its Editable's
     * hashCode with the changed one, and falls back to the first name field.
     */
    private class RussainNameTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any shrink means UIManager.getRussianName dropped characters. The field is rewritten
            // with the kept text, the cursor moves to the end, and a toast is shown.
            String name = UIManager.getRussianName(s.toString());
            if (name.length() < s.length()) {
                EdittextWithError e = mEtFirstName;

                if (mEtLastName.getText().hashCode() == s.hashCode()) {
                    e = mEtLastName;
                } else if (mEtMiddleName.getText().hashCode() == s.hashCode()) {
                    e = mEtMiddleName;
                }

                // setText fires this watcher again; the second pass stops as soon as the filtered
                // text is no shorter than the input.
                e.setText(name);
                e.setSelection(name.length());
                UIManager.showToastShort(mActivity, mActivity.getString(R.string.invalid_character));
            }
        }
    }

    /**
     * Same mechanism as the Russian watcher, using UIManager.getEnglishName as the filter.
     */
    private class EnglishNameTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String name = UIManager.getEnglishName(s.toString());
            if (name.length() < s.length()) {
                EdittextWithError e = mEtFirstName;
                if (mEtLastName.getText().hashCode() == s.hashCode()) {
                    e = mEtLastName;
                } else if (mEtMiddleName.getText().hashCode() == s.hashCode()) {
                    e = mEtMiddleName;
                }

                e.setText(name);
                e.setSelection(name.length());
                UIManager.showToastShort(mActivity, mActivity.getString(R.string.invalid_character));
            }
        }
    }

    /**
     * Bound to one field at construction, so it edits that field whichever Editable it receives.
     */
    private class RussainPasswortTextWatcher implements TextWatcher {
        private  EdittextWithError mEt;

        public RussainPasswortTextWatcher(EdittextWithError et){
            mEt = et;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Once getNumber's result is longer than four characters and the text has no space, a
            // space is inserted after the fourth: "12345678" becomes "1234 5678". The rewrite
            // fires this watcher again, and that pass stops because the text now contains a space.
            String numbers = UIManager.getNumber(s.toString());
            if (numbers.length() > 4 && !s.toString().contains(" ")){
                mEt.setText(numbers.substring(0,4) + " " + numbers.substring(4));
                mEt.setSelection(mEt.getText().length());
            }
        }
    }

    /**
     * Counts as domestic only when both departure and arrival country codes are in the listed set
     * of five, compared case-insensitively. With no criteria, as on profile screens, it returns
     * true so domestic documents stay available.
     */
    private boolean isOnlyRussia() {
        if (mCriteria == null) return true;
        String c1 = mCriteria.getFrom().getCountry().getCode();
        String c2 = mCriteria.getTo().getCountry().getCode();
        boolean isRussianFlight = true;
        if ((!c1.equalsIgnoreCase("ru")
                && !c1.equalsIgnoreCase("am")
                && !c1.equalsIgnoreCase("by")
                && !c1.equalsIgnoreCase("kz")
                && !c1.equalsIgnoreCase("kg"))
                || (!c2.equalsIgnoreCase("ru")
                && !c2.equalsIgnoreCase("am")
                && !c2.equalsIgnoreCase("by")
                && !c2.equalsIgnoreCase("kz")
                && !c2.equalsIgnoreCase("kg"))) {
            isRussianFlight = false;
        }
        return isRussianFlight;
    }

    public int getMaxAge() {
        return mMaxAge;
    }

    /**
     * Profiles handed in by the screen, and the subset that fits this passenger's age, route and
     * dates; the load button is shown only when the subset is not empty.
     */
    private ArrayList<Passenger> mLoadedPassengers;
    private ArrayList<Passenger> mValidPassengers;

    /**
     * Rebuilds mValidPassengers at once, so mView, mDepartureDate and, for most flights, mCriteria
     * must already be set.
     */
    public void setLoadedPassengers(ArrayList<Passenger> passsengers) {
        mLoadedPassengers = passsengers;
        initValidPassengers();

    }

    /**
     * Copies a saved profile into this form. Citizenship is taken only when it names a known
     * country; that call resets the document type, which the profile's own type then overwrites,
     * so the order here matters.
     */
    @Override
    public void onPassengerSelected(Passenger p) {
        String[] citizenships = mActivity.getResources().getStringArray(R.array.countries);
        ArrayList<String> citizenshipList = new ArrayList<>();
        citizenshipList.addAll(Arrays.asList(citizenships));
        String[] documents = mActivity.getResources().getStringArray(R.array.documents);
        if (p.getCitizenship() != null && p.getCitizenship().length() > 0 && citizenshipList.contains(p.getCitizenship())) {
            mCitizenship = p.getCitizenship();
            mTvCitizenship.setText(mCitizenship);
            onSelectCitizenship();
        }

        LogManager.log("" + p.getCitizenship() + " " + (p.getExpireDate() == null));
        mDocumentType = p.getDocumentType();
        // The profile's type must be a valid index into R.array.documents, otherwise this line
        // throws.
        mTvDocumentType.setText(documents[p.getDocumentType()]);
        setViewsByDocumentType();

        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");

        if (p.getFirstName() != null) {
            mEtFirstName.setText(p.getFirstName());
        }
        if (p.getLastName() != null) {
            mEtLastName.setText(p.getLastName());
        }
        if (p.getMiddleName() != null) {
            mEtMiddleName.setText(p.getMiddleName());
        }
        if (p.getDocumentNumber() != null) {
            mEtDocumentNumber.setText(p.getDocumentNumber().replaceAll(" ", ""));
        }


        // Birthday and expiry are set on both the text and the field, since a text that fails to
        // parse would leave the field unchanged.
        if (p.getBirthday() != null) {
            mTvBirsday.setText(sdf.format(p.getBirthday()));
            mBirthday = p.getBirthday();
        }
        // Uses getExpireDateFull because a saved profile usually has no bound view, and
        // getExpireDate would then return null.
        if (p.getExpireDateFull() != null) {
            mTvExpireDate.setText(sdf.format(p.getExpireDateFull()));
            mExpireDate = p.getExpireDateFull();
        }

        // The raw sex code is kept, while the label shows male for anything other than female.
        mSex = p.getSex();
        if (p.getSex() == SEX_FEMALE) {
            mTvSex.setText(mActivity.getString(R.string.female));
        } else {
            mTvSex.setText(mActivity.getString(R.string.male));
        }
    }

    /**
     * Empty or null input clears the card number shown and switches the button label back to
     * "add"; labels change only while an activity is bound.
     */
    public void setCard(String cardNumber) {
        mTvCardNumber.setText(cardNumber);
        if (!TextUtils.isEmpty(cardNumber)) {
            if (mActivity != null)
                mTvAddCard.setText(mActivity.getString(R.string.change_card));
        } else {
            if (mActivity != null)
                mTvAddCard.setText(mActivity.getString(R.string.add_card));
        }

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change to one side must be
     * mirrored in the other. Views, the activity and the criteria are not restored, so setView
     * must run again after unparcelling.
     */
    protected Passenger(Parcel in) {
        mCitizenship = in.readString();
        mDocumentType = in.readInt();
        mFirstName = in.readString();
        mLastName = in.readString();
        mMiddleName = in.readString();
        mDocumentNumber = in.readString();
        long tmpMIssueDate = in.readLong();
        // -1 marks a null date. A real date at exactly -1 ms would also come back as null.
        mIssueDate = tmpMIssueDate == -1 ? null : new Date(tmpMIssueDate);
        long tmpMExpireDate = in.readLong();
        mExpireDate = tmpMExpireDate == -1 ? null : new Date(tmpMExpireDate);
        long tmpMBirthday = in.readLong();
        mBirthday = tmpMBirthday == -1 ? null : new Date(tmpMBirthday);
        mSex = in.readInt();
        mId = in.readString();
        mNumber = in.readInt();
        mMaxAge = in.readInt();
        long tmpMDepartureDate = in.readLong();
        mDepartureDate = tmpMDepartureDate == -1 ? null : new Date(tmpMDepartureDate);
        mFlight = in.readParcelable(Flight.class.getClassLoader());
        mBonusCards = in.createTypedArrayList(BonusCard.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings and dates first, then sex, id, number, maxAge, departure date, flight and bonus
        // cards; createFromParcel depends on this order.
        dest.writeString(mCitizenship);
        dest.writeInt(mDocumentType);
        dest.writeString(mFirstName);
        dest.writeString(mLastName);
        dest.writeString(mMiddleName);
        dest.writeString(mDocumentNumber);
        dest.writeLong(mIssueDate != null ? mIssueDate.getTime() : -1);
        dest.writeLong(mExpireDate != null ? mExpireDate.getTime() : -1);
        dest.writeLong(mBirthday != null ? mBirthday.getTime() : -1);
        dest.writeInt(mSex);
        dest.writeString(mId);
        dest.writeInt(mNumber);
        dest.writeInt(mMaxAge);
        dest.writeLong(mDepartureDate != null ? mDepartureDate.getTime() : -1);
        dest.writeParcelable(mFlight, flags);
        dest.writeTypedList(mBonusCards);
    }

    public static final Creator<Passenger> CREATOR = new Creator<Passenger>() {
        @Override
        public Passenger createFromParcel(Parcel in) {
            return new Passenger(in);
        }

        @Override
        public Passenger[] newArray(int size) {
            return new Passenger[size];
        }
    };

    /**
     * Builds the same birthday window as the birthday picker, with small differences, and keeps
     * the loaded profiles that fit it. Example for a plain flight with maxAge 12 and outbound date
     * D: birthdays from D minus 12 years to D minus 2 years minus one day.
     */
    private void initValidPassengers(){
        boolean isV = UIManager.isVTRIP(mFlight);
        boolean isDp = UIManager.isDP(mFlight);

        int age = mMaxAge;

        LogManager.log("mMaxAge " + age);
        // mDepartureDate is dereferenced without a check, so setView with criteria must have run
        // first.
        long maxDate = mDepartureDate.getTime();
        if (isDp || isV) {
            // these suppliers count age from the departure date
        } else {
            maxDate = mCriteria.getDateTo().getTime();
        }

        Calendar maxCalendar = Calendar.getInstance();
        maxCalendar.setTimeInMillis(maxDate);
        maxCalendar.add(Calendar.YEAR, -age);
        // Only isDP flights move the lower bound by one day, and only other flights pull the upper
        // bound back by one day below.
        if (isDp) {
            maxCalendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        long mMinDate = maxCalendar.getTimeInMillis();

        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        LogManager.log("mMinDate " + sdf.format(new Date(mMinDate)));

        int maxAgeForBirthday = 12;

        if (age == 12) {
            maxAgeForBirthday = 2;
        } else if (age == 2 || age == 3) {
            maxAgeForBirthday = 0;
        } else {
            maxAgeForBirthday = 12;
        }


        long mMaxDate = 0;

        mMaxDate = maxDate;
        maxCalendar.setTimeInMillis(mMaxDate);
        maxCalendar.add(Calendar.YEAR, -maxAgeForBirthday);

        if(!isDp){
            maxCalendar.add(Calendar.DAY_OF_YEAR, -1);
        }
        mMaxDate = maxCalendar.getTimeInMillis();
        if (mMaxDate > System.currentTimeMillis()) {
            mMaxDate = System.currentTimeMillis();
        }
        // Rebuilt from scratch on every call, so earlier results never leak into a new list.
        mValidPassengers = new ArrayList<>();
        if(mLoadedPassengers != null){
            long issueTime = System.currentTimeMillis();
            if (mDepartureDate != null) {
                issueTime = mDepartureDate.getTime();
            }
            for (int i = 0; i < mLoadedPassengers.size(); i++) {
                LogManager.log("PASSENGET EXPIRE DATE IS NULL " + (mLoadedPassengers.get(i).getExpireDate() == null));
                // A profile without a birthday skips the age test and faces only the document and
                // expiry tests.
                if(mLoadedPassengers.get(i).getBirthday()!=null) {
                    if (mLoadedPassengers.get(i).getBirthday().getTime() >= mMinDate && mLoadedPassengers.get(i).getBirthday().getTime() <= mMaxDate) {
                        // Java binds && tighter than ||: internal passports and birth certificates
                        // pass only on domestic routes, and every other type passes this test.
                        if (mLoadedPassengers.get(i).mDocumentType != DOCUMENT_RUSSIAN_INTERNAL_PASSORT && mLoadedPassengers.get(i).mDocumentType != DOCUMENT_BIRTH_CERTIFICATE || isOnlyRussia()) {

                            SimpleDateFormat s = new SimpleDateFormat("dd.MM.yyyy");
                            // An international passport is excluded when its expiry is before
                            // departure (or before now). Passengers with no stored expiry pass.
                            if (mLoadedPassengers.get(i).mDocumentType != DOCUMENT_RUSSIAN_INTERNATIONAL_PASSORT ||
                                    mLoadedPassengers.get(i).getExpireDateFull() == null || mLoadedPassengers.get(i).getExpireDateFull().getTime() >= issueTime) {
                                mValidPassengers.add(mLoadedPassengers.get(i));
                            }
                        }

                    }
                }else{
                    if (mLoadedPassengers.get(i).mDocumentType != DOCUMENT_RUSSIAN_INTERNAL_PASSORT && mLoadedPassengers.get(i).mDocumentType != DOCUMENT_BIRTH_CERTIFICATE || isOnlyRussia()) {

                        if (mLoadedPassengers.get(i).mDocumentType != DOCUMENT_RUSSIAN_INTERNATIONAL_PASSORT ||
                                mLoadedPassengers.get(i).getExpireDateFull() == null || mLoadedPassengers.get(i).getExpireDateFull().getTime() >= issueTime) {
                            mValidPassengers.add(mLoadedPassengers.get(i));
                        }
                    }
                }
            }
        }
        // The load button is hidden when no saved profile fits, so the dialog never opens with an
        // empty list.
        if(mValidPassengers.size()>0){
            mView.findViewById(R.id.iv_load_data).setVisibility(View.VISIBLE);
        }else{
            mView.findViewById(R.id.iv_load_data).setVisibility(View.GONE);
        }
    }
    /**
     * Russian name rules: 1 to 40 Cyrillic letters, including ё and Ё, or hyphens; the middle-name
     * variant also allows an empty value.
     */
    public static final String PATTERN_NAME_RUSSIAN = "^[А-Яа-яёЁ\\-]{1,40}$";
    public static final String PATTERN_MIDDLENAME_RUSSIAN = "^[А-Яа-яёЁ\\-]{0,40}$";
    /**
     * Latin letters and hyphens only, with the same 1-to-40 and 0-to-40 lengths as the Russian
     * rules.
     */
    public static final String PATTERN_NAME_INTERNATIONAL = "^[A-Za-z\\-]{1,40}$";
    public static final String PATTERN_MIDDLE_INTERNATIONAL = "^[A-Za-z\\-]{0,40}$";
    /**
     * Foreign-passport names may mix Latin and Cyrillic letters and hyphens.
     */
    public static final String PATTERN_NAME_FOREIGN = "^[A-Za-zА-Яа-яёЁ\\-]{1,40}$";
    public static final String PATTERN_MIDDLENAME_FOREIGN = "^[A-Za-zА-Яа-яёЁ\\-]{0,40}$";
    /**
     * Exactly nine characters, each a digit or a space, which matches the field's maximum length
     * of 9.
     */
    public static final String PATTERN_PASSPORT_NUMBER_INTERNATIONAL = "^[0-9\\ ]{9}$";
    /**
     * Five to fifty uppercase Latin letters, digits, spaces or hyphens. Lower-case letters fail,
     * though the field's character-caps input type helps the user avoid them.
     */
    public static final String PATTERN_PASSPORT_NUMBER_FOREIGN = "^[0-9A-Z\\ \\-]{5,50}$";
    /**
     * Ten or eleven digits or spaces, which covers both "1234567890" and the spaced "1234 567890".
     */
    public static final String PATTERN_PASSPORT_NUMBER_RUSSIAN = "^[0-9\\ ]{10,11}$";
    /**
     * A Roman-numeral prefix, made non-empty by the (?<=.) lookbehind, then an optional hyphen,
     * two uppercase Cyrillic letters, up to three spaces, hyphens or № signs, and six digits.
     */
    public static final String PATTERN_BIRTH_CERTIFICATE = "^M{0,3}(D?C{0,3}|C[DM])(L?X{0,3}|X[LC])(V?I{0,3}|I[VX])(?<=.)[\\-]{0,1}[А-Я]{2}[\\ \\-\\№]{0,3}[0-9]{6}$";
}
