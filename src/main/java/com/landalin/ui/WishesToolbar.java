/*
 * Drives a slide-in panel for placing greetings: a horizontal list of greeting images from assets,
 * a horizontal colour palette, and a size seek bar. Each control reports a choice to the owner
 * through its own listener interface, passing an index or the raw seek bar progress rather than an
 * asset or colour value. The constructor looks the views up in the activity's current layout, so
 * that layout must be set before the toolbar is created. The wish and colour listeners are called
 * without a null check, so they must be registered before the user taps an item.
 */
package com.landalin.ui;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.landalin.animation.Animations;
import com.landalin.christmaswallpapers.R;
import com.landalin.data.Constants;
import com.landalin.utils.Utils;

/**
 * The toolbar registers itself as the seek bar's listener and forwards each progress change to the
 * size listener.
 */
public class WishesToolbar implements SeekBar.OnSeekBarChangeListener {

    Activity activity;
    public static final int WISHES = 0;
    public static final int BORDER = 1;
    public static final int SHADOW = 2;

    /**
     * Seek bar scale: the maximum is ten times this value and the start is five times it.
     */
    public static final int DEFAULT_SIZE = 100;

    // Количество поздравлений
    public static final int ENG_COUNT = 14;
    public static final int ALL_COUNT = 26;

    // для определения видимости
    private boolean isShown;

    // Инструменты
    RelativeLayout tools;

    // Лист поздравлений для размещения
    RecyclerView wishesSelector;
    WishesAdapter wishAdapter;

    // Палитра цветов
    RecyclerView colorSelector;
    ColorsAdapter colorsAdapter;

    // Ползунок для изменения размера текста
    SeekBar sizeSeekBar;

    public interface OnSizeChangeListener {
        void sizeChanged(int size);
    }

    public interface OnWishSelectListener {
        void wishSelected(int position);
    }

    public interface OnColorSelectListener {
        void colorSelected(int position);
    }

    private OnColorSelectListener onColorSelected;
    private OnWishSelectListener onWishSelected;
    private OnSizeChangeListener onSizeChanged;

    public WishesToolbar(Activity activity) {
        this.activity = activity;
        tools = activity.findViewById(R.id.wishesToolbar);

        // Ползунок для настройки размера
        sizeSeekBar = activity.findViewById(R.id.sizeSeekBar);
        sizeSeekBar.setOnSeekBarChangeListener(this);
        // The bar runs from 0 to 1000 and starts at 500; the progress value is passed unchanged to
        // sizeChanged.
        sizeSeekBar.setMax(DEFAULT_SIZE*10); // Максимальный размер
        sizeSeekBar.setProgress(DEFAULT_SIZE*5); // Начальный размер

        // Список для выбора поздравлений
        //Создаем адаптер, передаем в него activity для загрузки картинок
        wishAdapter = new WishesAdapter(activity);
        //Получаем наш RecyclerView из layout'а,
        // по id и прикрепляем к нему LayoutManager и adapter
        wishesSelector = activity.findViewById(R.id.wishesSelector);
        // Horizontal and not reversed, so items scroll left to right in adapter order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        wishesSelector.setLayoutManager(layoutManager);
        wishesSelector.setAdapter(wishAdapter);

        // Список цветов
        colorsAdapter = new ColorsAdapter(activity, Constants.colors);
        colorSelector = activity.findViewById(R.id.colorSelector);
        LinearLayoutManager layoutColorManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        colorSelector.setLayoutManager(layoutColorManager);
        colorSelector.setAdapter(colorsAdapter);
    }

    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
        this.onSizeChanged = listener;
    }

    public void setOnWishSelectedListener(OnWishSelectListener listener) {
        this.onWishSelected = listener;
    }
    public void setOnColorSelectedListener(OnColorSelectListener listener) {
        this.onColorSelected = listener;
    }

    // SeekBar
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The initial setProgress call runs before any listener can be set, so this null check
        // covers that first change.
        if (onSizeChanged != null) {
            onSizeChanged.sizeChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void show() {
        Animations.slideFromBottom(tools);
    }

    public void hide() {
        Animations.slideToBottom(tools);
    }

    public void switching() {
        // isShown also reports false when an ancestor view is hidden, in which case show is
        // chosen.
        if (tools.isShown()) {
            hide();
        } else {
            show();
        }
    }

    /**
     * Показывает или скрывает тулбар регулировки
     */
    public void setVisible(boolean visible) {
        if (visible) {
            tools.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the panel's layout space, so surrounding views do not shift.
            tools.setVisibility(View.INVISIBLE);
        }
    }

    public void reset() {
    }

    /**
     * Adapter работы с поздравлениями
     */
    public class WishesAdapter extends RecyclerView.Adapter<WishesAdapter.MyViewHolder> {
        Activity activity;

        public class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView wishView;

            public MyViewHolder(View view) {
                super(view);
                wishView = view.findViewById(R.id.wishView);
            }
        }

        // Конструктор
        public WishesAdapter(Activity activity) {
            this.activity = activity;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wish_item, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            Uri uri;

            // Example: with Russian active position 3 loads t3.png; otherwise position 0 loads
            // t13.png and the last item, position 13, loads t26.png.
            if (Utils.isRussian()) {
                uri = Uri.parse("file:///android_asset/wishes/t" + Integer.toString(position) + ".png");
            } else {
                uri = Uri.parse("file:///android_asset/wishes/t" + Integer.toString(position + ENG_COUNT - 1) + ".png");
            }

            Glide.with(activity).load(uri)
                    .placeholder(R.drawable.ic_loading)
                    .centerCrop()
                    .into(holder.wishView);

            // Обработчик нажатий
            holder.wishView.setOnClickListener(view -> {
                if (Utils.isRussian()) {
                    onWishSelected.wishSelected(position);
                } else {
                    onWishSelected.wishSelected(position + ENG_COUNT - 1);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The language is checked again on every call, so the count follows the current
            // locale.
            if (Utils.isRussian()) {
                return ALL_COUNT;
            } else {
                return ENG_COUNT;
            }
        }
    }

    /**
     * Adapter работы с цветами
     */
    public class ColorsAdapter extends RecyclerView.Adapter<ColorsAdapter.MyViewHolder> {

        int[] colors;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView colorView;

            public MyViewHolder(View view) {
                super(view);
                colorView = view.findViewById(R.id.colorView);
            }
        }

        // Конструктор
        public ColorsAdapter(Activity activity, int[] colors) {
            // The activity argument is not stored; only the colour array is used.
            this.colors = colors;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.color_item, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Each entry is a packed colour int used as the swatch background.
            holder.colorView.setBackgroundColor(colors[position]);

            // Обработчик нажатий
            holder.colorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the index into the colour array; the owner looks up the colour
                    // itself.
                    onColorSelected.colorSelected(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // One swatch for each entry in the array passed to the constructor.
            return colors.length;
        }
    }

}
