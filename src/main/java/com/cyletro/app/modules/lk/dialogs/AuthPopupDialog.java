/*
 * Shows a full-screen prompt with a transparent background that asks the user to sign in or
 * register, with one of two description texts picked at random. onCreate sets the full-screen
 * style and onCreateDialog drops the title. onCreateView wires the close, login and register
 * buttons and an insets listener, and onStart turns the window edge-to-edge so that listener
 * receives the system bar sizes. Each button logs its own analytics event before dismissing, and
 * the login and register buttons then ask the host activity to open the matching screen.
 */
package com.cyletro.app.modules.lk.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.DialogFragment;

import com.cyletro.app.R;
import com.cyletro.app.managers.AnalyticsManager;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.main.activities.MainActivity;

import java.util.HashMap;

public class AuthPopupDialog extends DialogFragment {

    private static final String[] DESCRIPTIONS = {
            "Войдите или зарегистрируйтесь, чтобы получать персональные предложения, сохранять данные пассажиров и быстрее оформлять билеты",
            "Мы обновляем правила доступа, чтобы лучше защищать ваши заказы и персональные данные. Войдите в аккаунт или зарегистрируйтесь — это займет меньше минуты"
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before onCreateDialog builds the dialog, or the
        // full-screen theme is not applied to it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_auth_popup, container, false);
        UIManager.setTypafaceByTag((ViewGroup) view);

        // Выбираем случайное описание
        int randomIndex = (int) (Math.random() * DESCRIPTIONS.length);
        // randomIndex is Math.random(), which lies in [0, 1), times the array length, so with two
        // texts it is 0 or 1 (0.73 × 2 = 1.46 → 1). Adding more texts to DESCRIPTIONS needs no
        // change here.
        TextView tvDescription = view.findViewById(R.id.tv_description);
        tvDescription.setText(DESCRIPTIONS[randomIndex]);

        // Логируем показ попапа
        AnalyticsManager.logEvent(getActivity(), "auth_popup_shown", new HashMap<>());

        // Крестик
        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            // Each button logs a distinct event name, so analytics can tell close, login and
            // register apart from the shown event, which is logged on every view creation.
            AnalyticsManager.logEvent(getActivity(), "auth_popup_closed", new HashMap<>());
            dismiss();
        });

        // Войти
        view.findViewById(R.id.tv_login).setOnClickListener(v -> {
            AnalyticsManager.logEvent(getActivity(), "auth_popup_login_click", new HashMap<>());
            dismiss();
            // When the host is not MainActivity, the popup only closes and no login or
            // registration screen is opened.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).choiseAutorizeFragment();
            }
        });

        // Зарегистрироваться
        view.findViewById(R.id.tv_register).setOnClickListener(v -> {
            AnalyticsManager.logEvent(getActivity(), "auth_popup_register_click", new HashMap<>());
            dismiss();
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).choiseRegistrationFragment();
            }
        });

        // Корректно обрабатываем system insets (safe areas)
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            // Only the system bar insets are used. With edge-to-edge turned on in onStart the
            // layout draws under the bars, so the close button has to be pushed clear of them.
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            
            // Применяем отступы к крестику для корректного отображения на всех устройствах
            View ivClose = v.findViewById(R.id.iv_close);
            if (ivClose != null) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ivClose.getLayoutParams();
                // Margins are raw pixels, and the 16 is added as pixels rather than dp: a 63 px
                // status bar gives a top margin of 79.
                params.topMargin = systemBars.top + 16;
                params.rightMargin = systemBars.right + 16;
                ivClose.setLayoutParams(params);
            }
            
            // Returning CONSUMED stops these insets from being passed on to the child views, so
            // only the close button is offset.
            return WindowInsetsCompat.CONSUMED;
        });

        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the title area so the inflated layout alone fills the dialog window.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            // Size and background are set in onStart because the dialog window exists by then.
            // MATCH_PARENT on both axes makes the window cover the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The transparent background and the cleared dim flag leave only the layout's own
            // drawing visible behind its content.
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            
            // Включаем edge-to-edge для корректной работы safe areas
            WindowCompat.setDecorFitsSystemWindows(window, false);
            
            // Настраиваем цвета системных панелей для edge-to-edge
            window.setStatusBarColor(Color.TRANSPARENT);
            // With decor fitting turned off and both bars transparent, content extends behind the
            // bars, and the insets listener in onCreateView supplies their sizes.
            window.setNavigationBarColor(Color.TRANSPARENT);
            
            // Настраиваем контроллер для корректного отображения контента
            WindowInsetsControllerCompat windowInsetsController = 
                    WindowCompat.getInsetsController(window, window.getDecorView());
            
            // Настраиваем цвет иконок в status bar (светлые/темные)
            windowInsetsController.setAppearanceLightStatusBars(false);
            // Passing false to both calls requests light bar icons, meant for dark content behind
            // them.
            windowInsetsController.setAppearanceLightNavigationBars(false);
        }
    }
}
