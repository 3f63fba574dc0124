/*
 * Screen that shows a learned count of words, themes or categories and shares that achievement.
 * onCreateView reads the type and count from the arguments, picks localized plural texts for the
 * label, the share message and the image caption, and points the button at shareImage. shareImage
 * draws the caption onto a bundled picture, saves it to the media store and sends it with the
 * message. When storage permission is missing, it keeps both texts in fields and requests
 * permission; onRequestPermissionsResult then repeats the image share or falls back to a text-only
 * share.
 */
package ru.briteto.android.achievements;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.io.InputStream;

import ru.briteto.android.R;
import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.base.BritetoFragment;
import ru.briteto.android.localization.LanguageParams;
import ru.briteto.android.localization.LocalizationUtils;
import ru.briteto.android.utils.GaUtils;

public class AchievementsShareFragment extends BritetoFragment {
    public static final String ACHIEVEMENT_COUNT_ARG = "ach count arg";
    public static final String ACHIEVEMENT_TYPE_ARG = "ach type arg";
    /**
     * Marks this fragment's storage permission request, so onRequestPermissionsResult can tell it
     * apart from other requests.
     */
    private static final int REQUEST_CODE_WRITE_EXTERNAL = 4919;

    @BindView(R.id.achievements_share_text) TextView mTextView;
    @BindView(R.id.achievements_share_button) Button mButton;

    private AchievementsFragment.AchievementsType mAchievementsType;
    /**
     * Texts kept across a permission request; only shareImage sets them, just before it asks for
     * permission.
     */
    private String mShareText = null;
    private String mShareImageText = null;

    /**
     * Stores the type and count in the arguments bundle, which the framework restores when it
     * recreates the fragment, so onCreateView can read them later.
     */
    public static AchievementsShareFragment init(AchievementsFragment.AchievementsType achievementsType, int achCount) {
        AchievementsShareFragment fragment = new AchievementsShareFragment();
        Bundle args = new Bundle();
        args.putInt(ACHIEVEMENT_COUNT_ARG, achCount);
        args.putSerializable(ACHIEVEMENT_TYPE_ARG, achievementsType);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_achievement_share, container, false);

        ButterKnife.bind(this, v);

        int achCount = 0;
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments, mAchievementsType stays null and the switch below throws
            // NullPointerException; achCount stays 0.
            mAchievementsType = (AchievementsFragment.AchievementsType) args.getSerializable(ACHIEVEMENT_TYPE_ARG);
            achCount = args.getInt(ACHIEVEMENT_COUNT_ARG);
        }

        String mainText;
        // These locals hide the fields of the same names, so the fields stay null after
        // onCreateView; the texts reach shareImage only through the click listener.
        String mShareText;
        String mShareImageText;

        Context context = v.getContext();
        Activity activity = requireActivity();
        Resources resources = activity.getResources();
        // In a Russian locale the image caption plurals come from LanguageParams for the course
        // language; otherwise fixed caption resources are used. Both branches take the label and
        // the share message from the same resources.
        if (LocalizationUtils.isRussianLocale(context)) {
            LanguageParams params = LanguageParams.get(BritetoApp.getCourseTheme(context).getLanguage());

            int wordsSharePluralsRes = params.getAchievementsWordsSharePluralsRes();
            int themesSharePluralsRes = params.getAchievementsThemesSharePluralsRes();
            int categoriesSharePluralsRes = params.getAchievementsCategoriesSharePluralsRes();

            switch (mAchievementsType) {
                case CATEGORIES:
                    // achCount both picks the plural form and fills the format argument, so a
                    // count of 5 selects the resource's form for that quantity with 5 inserted.
                    mainText = resources.getQuantityString(R.plurals.achievements_categories_learned, achCount, achCount);
                    mShareText = resources.getQuantityString(R.plurals.achievements_categories_share, achCount, achCount);
                    mShareImageText = resources.getQuantityString(categoriesSharePluralsRes, achCount, achCount);
                    break;
                case THEMES:
                    mainText = resources.getQuantityString(R.plurals.achievements_themes_learned, achCount, achCount);
                    mShareText = resources.getQuantityString(R.plurals.achievements_themes_share, achCount, achCount);
                    mShareImageText = resources.getQuantityString(themesSharePluralsRes, achCount, achCount);
                    break;
                // Any type other than CATEGORIES and THEMES uses the word texts.
                default:
                    mainText = resources.getQuantityString(R.plurals.achievements_words_learned, achCount, achCount);
                    mShareText = resources.getQuantityString(R.plurals.achievements_words_share, achCount, achCount);
                    mShareImageText = resources.getQuantityString(wordsSharePluralsRes, achCount, achCount);
                    break;
            }
        } else {
            int wordsSharePluralsRes = R.plurals.achievements_words_share_image_text;
            int themesSharePluralsRes = R.plurals.achievements_themes_share_image_text;
            int categoriesSharePluralsRes = R.plurals.achievements_categories_share_image_text;

            switch (mAchievementsType) {
                case CATEGORIES:
                    mainText = resources.getQuantityString(R.plurals.achievements_categories_learned, achCount, achCount);
                    mShareText = resources.getQuantityString(R.plurals.achievements_categories_share, achCount, achCount);
                    mShareImageText = resources.getQuantityString(categoriesSharePluralsRes, achCount, achCount);
                    break;
                case THEMES:
                    mainText = resources.getQuantityString(R.plurals.achievements_themes_learned, achCount, achCount);
                    mShareText = resources.getQuantityString(R.plurals.achievements_themes_share, achCount, achCount);
                    mShareImageText = resources.getQuantityString(themesSharePluralsRes, achCount, achCount);
                    break;
                default:
                    mainText = resources.getQuantityString(R.plurals.achievements_words_learned, achCount, achCount);
                    mShareText = resources.getQuantityString(R.plurals.achievements_words_share, achCount, achCount);
                    mShareImageText = resources.getQuantityString(wordsSharePluralsRes, achCount, achCount);
                    break;
            }
        }

        mTextView.setText(mainText);

        String finalMShareText = mShareText;
        String finalMShareImageText = mShareImageText;
        // The listener captures these copies, so each click shares the texts computed when the
        // view was created.
        mButton.setOnClickListener(view -> shareImage(finalMShareText, finalMShareImageText));
        return v;
    }

    private void shareImage(String shareText, String shareImageText) {
        // Runs on every call, including the repeat call after a permission grant.
        GaUtils.achievementShare(shareText);
        Bitmap shareImage;
        try {
            shareImage = createShareImage(shareImageText);
        } catch (Exception e) {
            e.printStackTrace();
            shareImage = null;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareIntent.setType("text/plain");

        boolean hasImage = shareImage != null;
        if (hasImage) {
            // Remember the texts so sharing can resume once the permission is answered
            if (PermissionChecker.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PermissionChecker.PERMISSION_GRANTED) {
                mShareText = shareText;
                mShareImageText = shareImageText;
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_WRITE_EXTERNAL);
                return;
            }

            // insertImage returns the saved image's URI as a string, or null if saving failed; in
            // that case Uri.parse throws, the catch records it, and the intent keeps its
            // text/plain type.
            String path = MediaStore.Images.Media.insertImage(requireActivity().getContentResolver(), shareImage, "share_image", null);
            try {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
                shareIntent.setType("image/jpeg");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        startActivity(shareIntent);
    }

    /**
     * Text-only share, used when the storage permission is denied.
     */
    private void shareText(String shareText) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareIntent.setType("text/plain");

        startActivity(shareIntent);
    }

    @OnClick(R.id.achievements_share_close_image)
    void onCloseClick() {
        // getActivity is null once the fragment is detached, so a late click does nothing.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    private Bitmap createShareImage(String shareImageText) throws IOException {
        // If the asset cannot be decoded the bitmap is null and getConfig throws; the catch in
        // shareImage turns that into a text-only share.
        Bitmap image = AchievementsShareFragment.getBitmapFromAsset(requireActivity(), "share_image.jpg");
        Bitmap.Config bitmapConfig = image.getConfig();

        // getConfig can return null for formats without a public config, and copy needs a concrete
        // one, so ARGB_8888 is used in that case.
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }

        // A mutable copy is needed because Canvas cannot draw into the immutable bitmap that
        // decoding returns.
        image = image.copy(bitmapConfig, true);

        Canvas canvas = new Canvas(image);

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.rgb(61, 61, 61));
        textPaint.setTextSize(30);
        Rect bounds = new Rect();
        String header = "У меня новое достижение!";
        textPaint.getTextBounds(header, 0, header.length(), bounds);
        // Centers the header by using half the spare width as x, so a 600 px wide image with 400
        // px of text gives x = 100; 64 is the baseline y.
        canvas.drawText(header, (image.getWidth() - bounds.width()) / 2, 64f, textPaint);

        // Category captions get the smaller 24 px size; other types use 28.
        textPaint.setTextSize(mAchievementsType == AchievementsFragment.AchievementsType.CATEGORIES ? 24f : 28f);
        String[] lines = shareImageText.split("\n");
        int i = 0;
        for (String line : lines) {
            bounds = new Rect();
            textPaint.getTextBounds(line, 0, line.length(), bounds);
            // Each caption line is centered the same way, with baselines 36 px apart starting at
            // 426, so three lines sit at 426, 462 and 498.
            canvas.drawText(line, (image.getWidth() - bounds.width()) / 2, 426 + i * 36, textPaint);
            i++;
        }

        return image;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_WRITE_EXTERNAL) {
            // An empty result array, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PermissionChecker.PERMISSION_GRANTED) {
                // Repeats the whole image share with the texts saved before the request, and this
                // time the permission check passes.
                if (mShareText != null && mShareImageText != null) {
                    shareImage(mShareText, mShareImageText);
                }
            } else {
                // On denial the message is still shared, without the picture.
                if (mShareText != null) {
                    shareText(mShareText);
                }
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The asset stream is closed after decoding; decodeStream returns null on undecodable data.
     */
    public static Bitmap getBitmapFromAsset(Context context, String filePath) throws IOException {
        AssetManager assetManager = context.getAssets();

        // open throws IOException for a missing asset; createShareImage passes it on to the catch
        // in shareImage.
        InputStream istr = assetManager.open(filePath);
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        istr.close();

        return bitmap;
    }
}
