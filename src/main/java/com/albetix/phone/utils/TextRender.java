/*
 * Builds styled CharSequence values for a live-stream chat screen: chat lines, gift notices,
 * room-entry banners, game messages, user-dialog text and video comments. It adds inline badge
 * images, emoji images for bracketed keys, colors and dp font sizes. Chat lines and room-entry
 * banners are asynchronous: render and renderEnterRoom load the king icon and level thumbnail
 * through ImgLoader callbacks, then build a badge prefix with createPrefix or createPrefix2,
 * append the nickname and content, and set the result on the TextView. The other public methods
 * run synchronously and return a builder for the caller to display. Style spans, emoji sizes and
 * the compiled pattern are static and created once, so the same span instances are attached to
 * every builder that uses them.
 */
package com.albetix.phone.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.bean.LevelBean;
import com.albetix.phone.bean.LiveChatBean;
import com.albetix.phone.custom.TextViewFixTouchConsume;
import com.albetix.phone.custom.VerticalImageSpan;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.interfaces.CommonCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class TextRender {
    /**
     * Matches '[' followed by one or more CJK ideographs (U+4E00 to U+9FA5) or word characters,
     * then ']'. For example "[ab]" and "[a_1]" match, while "[]" and "[a b]" do not. The group
     * captures only the last repeated character, so callers take matcher.group() for the whole
     * key.
     */
    private static final String REGEX = "\\[([\u4E00-\u9FA5\\w])+\\]";//匹配[]
    private static StyleSpan sBoldSpan;//粗体
    private static StyleSpan sNormalSpan;//正常
    private static ForegroundColorSpan sWhiteColorSpan;//白色
    private static ForegroundColorSpan sGlobalColorSpan;//全局颜色
    private static ForegroundColorSpan sColorSpan1;//颜色1
    /**
     * Sizes are in dp because of the true flag: 17, 13, 14 and 12 for these four spans in order.
     */
    private static AbsoluteSizeSpan sFontSizeSpan;
    private static AbsoluteSizeSpan sFontSizeSpan2;
    private static AbsoluteSizeSpan sFontSizeSpan3;
    private static AbsoluteSizeSpan sFontSizeSpan4;
    private static final int FACE_WIDTH;//脸的宽度
    private static final int VIDEO_FACE_WIDTH;//视频脸部宽度
    private static final Pattern PATTERN;

    static {
        sBoldSpan = new StyleSpan(Typeface.BOLD);
        sNormalSpan = new StyleSpan(Typeface.NORMAL);
        sWhiteColorSpan = new ForegroundColorSpan(0xffffffff);
        sGlobalColorSpan = new ForegroundColorSpan(0xffffdd00);
        sColorSpan1 = new ForegroundColorSpan(0xFFC8C8C8);
        sFontSizeSpan = new AbsoluteSizeSpan(17, true);
        sFontSizeSpan2 = new AbsoluteSizeSpan(13, true);
        sFontSizeSpan3 = new AbsoluteSizeSpan(14, true);
        sFontSizeSpan4 = new AbsoluteSizeSpan(12, true);
        // Converted to pixels once at class load: 20dp for chat emoji, 16dp for video-comment
        // emoji. Being static final, they do not follow a later density change.
        FACE_WIDTH = DpUtil.dp2px(20);
        VIDEO_FACE_WIDTH = DpUtil.dp2px(16);
        PATTERN = Pattern.compile(REGEX);
    }

    /**
     * 弹幕文本渲染
     */
    private static SpannableStringBuilder createPrefix(Drawable levelDrawable, Drawable kingDrawable, LiveChatBean liveChatBean) {
        // Builds the badge prefix for a chat line. It starts with two spaces for the king and
        // level images, and appends two more spaces for each VIP, manager, guard or pretty-number
        // badge that applies and whose drawable loads. `start` is where the next badge span goes.
        // For example, with no king icon the level image sits at [0,1] and start becomes 2; a VIP
        // badge then appends two spaces (length 4) and sits at [2,3].
        AppConfig.getInstance().switchLanguage(MyApplicationAssistant.sInstance);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // An ImageSpan draws over a character range, so each image needs a placeholder character
        // under it.
        ssb.append("  ");
        int start = 0;
        if (kingDrawable != null) {
            // King badge is 50x20dp on index 0; start advances by one only.
            kingDrawable.setBounds(0, 0, DpUtil.dp2px(50), DpUtil.dp2px(20));//50 20
            ssb.setSpan(new VerticalImageSpan(kingDrawable), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start++;
        }
        if (levelDrawable != null) {
            // The left bound here is the current start (0, or 1 after a king badge), and the size
            // reaches 40x20dp.
            levelDrawable.setBounds(start, 0, DpUtil.dp2px(40), DpUtil.dp2px(20));
            ssb.setSpan(new VerticalImageSpan(levelDrawable), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start += 2;
        }
        // Any nonzero VIP type shows the same VIP icon.
        if (liveChatBean.getVipType() != 0) {  //显示vip
            Drawable vipDrawable = ContextCompat.getDrawable(MyApplicationAssistant.sInstance, R.mipmap.icon_live_chat_vip);
            if (vipDrawable != null) {
                ssb.append("  ");
                vipDrawable.setBounds(0, 0, DpUtil.dp2px(28), DpUtil.dp2px(14));
                ssb.setSpan(new VerticalImageSpan(vipDrawable), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start += 2;
            }
        }
        if (liveChatBean.isManager()) {  //显示标识
            Drawable mDrawable = ContextCompat.getDrawable(MyApplicationAssistant.sInstance, R.mipmap.icon_live_chat_m);
            if (mDrawable != null) {
                ssb.append("  ");
                mDrawable.setBounds(0, 0, DpUtil.dp2px(14), DpUtil.dp2px(14));
                ssb.setSpan(new VerticalImageSpan(mDrawable), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start += 2;
            }
        }
        if (liveChatBean.getGuardType() != 0) {//显示守护
            // Guard type 2 selects the second guard icon; any other nonzero value selects the
            // first.
            Drawable gDrawable = ContextCompat.getDrawable(MyApplicationAssistant.sInstance, liveChatBean.getGuardType() == 2 ? R.mipmap.icon_live_chat_guard_2 : R.mipmap.icon_live_chat_guard_1);
            if (gDrawable != null) {
                ssb.append("  ");
                gDrawable.setBounds(0, 0, DpUtil.dp2px(14), DpUtil.dp2px(14));
                ssb.setSpan(new VerticalImageSpan(gDrawable), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start += 2;
            }
        }
        // This is the last badge, so start is not advanced afterwards.
        if (!TextUtils.isEmpty(liveChatBean.getLiangName())) {//靓号
            Drawable lDrawable = ContextCompat.getDrawable(MyApplicationAssistant.sInstance, R.mipmap.icon_live_chat_liang);
            if (lDrawable != null) {
                ssb.append("  ");
                lDrawable.setBounds(0, 0, DpUtil.dp2px(14), DpUtil.dp2px(14));
                ssb.setSpan(new VerticalImageSpan(lDrawable), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ssb;
    }

    private static SpannableStringBuilder createPrefix2(Drawable levelDrawable, Drawable kingDrawable, LiveChatBean liveChatBean) {
        // Smaller prefix for room-entry banners. The king badge is 35x14dp and the level badge
        // 28x14dp, and only VIP and guard badges may follow; manager and pretty-number badges are
        // not added here.
        AppConfig.getInstance().switchLanguage(MyApplicationAssistant.sInstance);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("  ");
        int start = 0;
        if (kingDrawable != null) {
            kingDrawable.setBounds(0, 0, DpUtil.dp2px(35), DpUtil.dp2px(14));
            ssb.setSpan(new VerticalImageSpan(kingDrawable), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start++;
        }
        if (levelDrawable != null) {
            levelDrawable.setBounds(start, 0, DpUtil.dp2px(28), DpUtil.dp2px(14));
            ssb.setSpan(new VerticalImageSpan(levelDrawable), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start += 2;
        }
        if (liveChatBean.getVipType() != 0) {//显示vip
            Drawable vipDrawable = ContextCompat.getDrawable(MyApplicationAssistant.sInstance, R.mipmap.icon_live_chat_vip);
            if (vipDrawable != null) {
                ssb.append("  ");
                vipDrawable.setBounds(0, 0, DpUtil.dp2px(28), DpUtil.dp2px(14));
                ssb.setSpan(new VerticalImageSpan(vipDrawable), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start += 2;
            }
        }
        if (liveChatBean.getGuardType() != 0) {//显示守护
            Drawable gDrawable = ContextCompat.getDrawable(MyApplicationAssistant.sInstance, liveChatBean.getGuardType() == 2 ? R.mipmap.icon_live_chat_guard_2 : R.mipmap.icon_live_chat_guard_1);
            if (gDrawable != null) {
                ssb.append("  ");
                gDrawable.setBounds(0, 0, DpUtil.dp2px(14), DpUtil.dp2px(14));
                ssb.setSpan(new VerticalImageSpan(gDrawable), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ssb;
    }

    /**
     * 渲染
     */
    private static void displayDrawable(TextView textView, LiveChatBean liveChatBean, Drawable levelDrawable, Drawable kingDrawable) {
        // Runs from image-load callbacks with the loaded level and king drawables, either of which
        // may be null. Anchors get a fixed name color. Other users get their level's color string,
        // parsed by Color.parseColor, which throws IllegalArgumentException on unparsable text.
        // Without a level record, a fixed fallback value is used.
        AppConfig.getInstance().switchLanguage(MyApplicationAssistant.sInstance);
        LevelBean levelBean = AppConfig.getInstance().getLevel(liveChatBean.getLevel());
        // The null check comes after the level lookup, so a null TextView just discards the work
        // done by the image loads.
        if (textView != null) {
            SpannableStringBuilder ssb = createPrefix(levelDrawable, kingDrawable, liveChatBean);
            int color;
            if (liveChatBean.isAnchor()) {
                color = 0xFFFFDD00;
            } else if (levelBean != null) {
                color = Color.parseColor(levelBean.getColor());
            } else {
                color = 0x0D000000;
            }
            // Type 2 is drawn as a gift line; every other type goes through renderChat.
            SpannableStringBuilder spannableStringBuilder = liveChatBean.getType() != 2 ? renderChat(color, ssb, liveChatBean, textView) : renderGift(color, ssb, liveChatBean);
            textView.setText(spannableStringBuilder);
        }
    }

    /**
     * 进场文字渲染
     */
    private static void displayEnterRoomDrawable(String carWord, TextView textView, LiveChatBean liveChatBean, Drawable levelDrawable, Drawable kingDrawable) {
        // Room-entry banner: the prefix, then nickname + carWord + a space in white bold. An empty
        // carWord gives 17dp text followed by the message content; a non-empty carWord gives 14dp
        // text and omits the content. For example, nickname "Ann" with an empty carWord after a
        // two-character prefix styles [2,6), then appends the content unstyled.
        SpannableStringBuilder ssb = createPrefix2(levelDrawable, kingDrawable, liveChatBean);
        int start = ssb.length();
        String content = liveChatBean.getUserNiceName() + carWord + " ";
        ssb.append(content);
        ssb.setSpan(sWhiteColorSpan, start, start + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (carWord.length() < 1) {
            ssb.setSpan(sFontSizeSpan, start, start + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ssb.setSpan(sFontSizeSpan3, start, start + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ssb.setSpan(sBoldSpan, start, start + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (liveChatBean.getContent() != null && carWord.length() < 1) {
            ssb.append(liveChatBean.getContent());
        }
        textView.setText(ssb);
    }

    /**
     * 渲染表情
     */
    public static CharSequence getFaceImageSpan(String str, int faceResId) {
        // One ImageSpan covers all of str, so the whole string draws as a single FACE_WIDTH-square
        // face image while its characters stay in the text.
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        Drawable drawable = ContextCompat.getDrawable(MyApplicationAssistant.sInstance, faceResId);
        drawable.setBounds(0, 0, FACE_WIDTH, FACE_WIDTH);
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        ssb.setSpan(span, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * 获取国王
     */
    private static void getKingDrawable(LiveChatBean liveChatBean, CommonCallback<Drawable> callback) {
        // Always answers through callback: the loaded drawable, or null when the bean has no king
        // icon URL or ImgLoader reports failure. With no URL, the callback runs before this method
        // returns.
        if (!TextUtils.isEmpty(liveChatBean.getKing_icon())) {//显示国王
            ImgLoader.displayDrawable(liveChatBean.getKing_icon(), new ImgLoader.DrawableCallback() {
                @Override
                public void callback(Drawable drawable) {
                    callback.callback(drawable);
                }

                @Override
                public void displayFail(String message) {
                    callback.callback(null);
                }
            });

        } else {
            callback.callback(null);
        }
    }

    /**
     * 渲染弹幕
     */
    public static void render(TextView textView, LiveChatBean liveChatBean) {
        // Entry point for chat lines. It proceeds only when the sender's level is known or the
        // target is a type-0 chat TextView; otherwise nothing is rendered. Loads are chained, king
        // icon first and then the level thumbnail, so displayDrawable runs once with both results
        // and null for any missing or failed image.
        LevelBean levelBean = AppConfig.getInstance().getLevel(liveChatBean.getLevel());
        boolean isChatView = textView != null && liveChatBean.getType() == 0;
        if (levelBean != null || isChatView) {
            getKingDrawable(liveChatBean, new CommonCallback<Drawable>() {
                @Override
                public void callback(Drawable kingDrawable) {
                    // levelBean comes from the enclosing scope; without it the thumbnail load is
                    // skipped entirely.
                    if (levelBean != null) {
                        ImgLoader.displayDrawable(levelBean.getThumb(), new ImgLoader.DrawableCallback() {
                            @Override
                            public void callback(Drawable drawable) {
                                displayDrawable(textView, liveChatBean, drawable, kingDrawable);
                            }

                            @Override
                            public void displayFail(String message) {
                                displayDrawable(textView, liveChatBean, null, kingDrawable);
                            }
                        });
                    } else {
                        displayDrawable(textView, liveChatBean, null, kingDrawable);
                    }
                }
            });
        }
    }

    /**
     * 渲染闲聊
     */
    private static SpannableStringBuilder renderChat(int color, SpannableStringBuilder ssb, LiveChatBean liveChatBean, TextView textView) {
        // Appends the nickname after the prefix in the given color, then the message content
        // unstyled. Type 3 omits the full-width colon after the name, so the name runs straight
        // into the content.
        AppConfig.getInstance().switchLanguage(MyApplicationAssistant.sInstance);
        int start = ssb.length();
        String nicknameContent = liveChatBean.getUserNiceName();
        if (liveChatBean.getType() != 3) {
            nicknameContent += "：";
        }
        ssb.append(nicknameContent);
        ssb.setSpan(new ForegroundColorSpan(color), start, start + nicknameContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (liveChatBean.getContent() != null) {
            ssb.append(liveChatBean.getContent());
        }
        // Type 4 adds a space carrying a 16dp lamp image that IconUtil chooses from the heart
        // value.
        if (liveChatBean.getType() == 4) {//点亮
            Drawable lampDrawable = ContextCompat.getDrawable(MyApplicationAssistant.sInstance, IconUtil.getLiveLightIcon(liveChatBean.getHeart()));
            if (lampDrawable != null) {
                ssb.append(" ");
                lampDrawable.setBounds(0, 0, DpUtil.dp2px(16), DpUtil.dp2px(16));
                int end = ssb.length();
                ssb.setSpan(new VerticalImageSpan(lampDrawable), end - 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else if (liveChatBean.getType() == 0) {
            // Type-0 messages whose language is set and differs from
            // AppConfig.currentLanguageServer get a translate button: a trailing space carrying
            // both an image span and a clickable span. A click posts the bean on the default
            // EventBus for whichever subscriber handles translation.
            if (liveChatBean.getLang() != null && !AppConfig.currentLanguageServer.equals(liveChatBean.getLang())) {
                ssb.append(" ");
                Drawable drawable = ContextCompat.getDrawable(MyApplicationAssistant.sInstance, R.mipmap.ic_chat_translate);
                drawable.setBounds(2, 0, DpUtil.dp2px(60), DpUtil.dp2px(20));
                ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        EventBus.getDefault().post(liveChatBean);
                    }
                };
                // Both spans cover the same last character, so the tap area matches the drawn
                // button.
                ssb.setSpan(imageSpan, ssb.length() - 1, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(clickableSpan, ssb.length() - 1, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A ClickableSpan receives taps only when the TextView's movement method
                // dispatches them, so this method is installed here. Without it the button would
                // draw but not respond.
                textView.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
            }
        }

        return ssb;
    }

    /**
     * 渲染聊天信息
     */
    public static CharSequence renderChatMessage(String content) {
        // Draws each bracketed key that FaceUtil maps to a nonzero resource as a FACE_WIDTH-square
        // image. The builder is created lazily on the first mapped key. If no key maps, the
        // original String is returned as is. For example, in "hi[ab]", if "[ab]" is mapped, the
        // image covers [2,6).
        SpannableStringBuilder ssb = null;
        Matcher matcher = PATTERN.matcher(content);
        boolean isSet = false;
        while (matcher.find()) {
            String key = matcher.group();
            Integer res = FaceUtil.getFaceImageRes(key);
            // A null or 0 resource means the key is not a face, and its bracket text stays
            // literal.
            if (res != null && res != 0) {
                isSet = true;
                if (ssb == null) {
                    // The builder holds the same text as content, so matcher offsets are valid
                    // builder offsets.
                    ssb = new SpannableStringBuilder(content);
                }
                Drawable drawable = ContextCompat.getDrawable(MyApplicationAssistant.sInstance, res);
                if (drawable != null) {
                    drawable.setBounds(0, 0, FACE_WIDTH, FACE_WIDTH);
                    ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                    int start = matcher.start();
                    ssb.setSpan(span, start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // isSet turns true once a key maps, even if that key's drawable then fails to load.
        if (isSet) {
            return ssb;
        }
        return content;
    }

    /**
     * 渲染进入房间
     */
    public static void renderEnterRoom(TextView textView, LiveChatBean liveChatBean, String carWord) {
        // Loads the level thumbnail first and then the king icon, the reverse of render. Success
        // and failure both continue to displayEnterRoomDrawable, with a null level drawable on
        // failure. With no level record, only the king icon is loaded. Nothing is shown when
        // textView or liveChatBean is null.
        LevelBean levelBean = AppConfig.getInstance().getLevel(liveChatBean.getLevel());
        if (levelBean != null) {
            ImgLoader.displayDrawable(levelBean.getThumb(), new ImgLoader.DrawableCallback() {
                @Override
                public void callback(Drawable drawable) {
                    // The thumbnail from this callback is captured as `drawable` and handed over
                    // together with the king drawable once that arrives.
                    if (textView != null & liveChatBean != null) {
                        getKingDrawable(liveChatBean, new CommonCallback<Drawable>() {
                            @Override
                            public void callback(Drawable kingDrawable) {
                                displayEnterRoomDrawable(carWord, textView, liveChatBean, drawable, kingDrawable);
                            }
                        });
                    }
                }

                @Override
                public void displayFail(String message) {
                    if (textView != null & liveChatBean != null) {
                        getKingDrawable(liveChatBean, new CommonCallback<Drawable>() {
                            @Override
                            public void callback(Drawable kingDrawable) {
                                displayEnterRoomDrawable(carWord, textView, liveChatBean, null, kingDrawable);
                            }
                        });
                    }
                }
            });

        } else if (textView != null & liveChatBean != null) {
            // Here the callback's drawable is the king icon and goes in the king slot, with no
            // level image.
            getKingDrawable(liveChatBean, new CommonCallback<Drawable>() {
                @Override
                public void callback(Drawable drawable) {
                    displayEnterRoomDrawable(carWord, textView, liveChatBean, null, drawable);
                }
            });
        }
    }

    private static SpannableStringBuilder renderGift(int color, SpannableStringBuilder ssb, LiveChatBean liveChatBean) {
        // Gift line: nickname plus a full-width colon in the level color, then the gift content in
        // the shared global color span. Null content leaves only the name.
        int start = ssb.length();
        String nickname = liveChatBean != null ? liveChatBean.getUserNiceName() + "：" : "";
        ssb.append(nickname);
        ssb.setSpan(new ForegroundColorSpan(color), start, start + nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // start moves to the end of the name so the color span covers only the content.
        start = ssb.length();
        String content = liveChatBean.getContent();
        if (content != null) {
            ssb.append(content);
            ssb.setSpan(sGlobalColorSpan, start, start + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    /**
     * 渲染送礼数量
     */
    public static SpannableStringBuilder renderGiftCount(int sendNum) {
        // Shows the count as digit images. The decimal string is appended, and each character that
        // StringUtil.isInt accepts gets a 24x32dp image from IconUtil. For example, 25 gives "25"
        // with the image for 2 on [0,1] and the image for 5 on [1,2]. Characters it rejects stay
        // as text.
        AppConfig.getInstance().switchLanguage(MyApplicationAssistant.sInstance);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String num = String.valueOf(sendNum);
        ssb.append(num);
        int len = num.length();
        for (int i = 0; i < len; i++) {
            String c = String.valueOf(num.charAt(i));
            if (StringUtil.isInt(c)) {
                int resId = IconUtil.getGiftCountIcon(Integer.parseInt(c));
                Drawable drawable = ContextCompat.getDrawable(MyApplicationAssistant.sInstance, resId);
                if (drawable != null) {
                    drawable.setBounds(0, 0, DpUtil.dp2px(24), DpUtil.dp2px(32));
                    ssb.setSpan(new ImageSpan(drawable), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return ssb;
    }

    /**
     * 渲染送礼物信息
     */
    public static SpannableStringBuilder renderGiftInfo(int sendNum, String giftName) {
        // Text is s1 + number + s2 + giftName. Only the number is enlarged to 14dp and colored.
        // For example, if s1 has 3 characters and sendNum is 10, the styled range is [3,5).
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String s1 = WordUtil.getString(R.string.live_send_gift_1);
        String s2 = WordUtil.getString(R.string.live_send_gift_2) + giftName;
        String s = s1 + sendNum + s2;
        int start1 = s1.length();
        int end1 = start1 + String.valueOf(sendNum).length();
        ssb.append(s);
        ssb.setSpan(sFontSizeSpan3, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(sGlobalColorSpan, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    public static SpannableStringBuilder renderGiftInfo2(String giftName) {
        // Same leading string, then a space and the gift name. The color span runs from the end of
        // s1 to the end of the text, so it also covers the space.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String s1 = WordUtil.getString(R.string.live_send_gift_1);
        String s2 = s1 + " " + giftName;
        int start1 = s1.length();
        ssb.append(s2);
        ssb.setSpan(sGlobalColorSpan, start1, s2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * 渲染ky游戏信息
     */
    public static SpannableStringBuilder renderKyGameMsg(String msg) {
        // Layout: a leading space, plus two more spaces when the lead icon loads, with the icon on
        // index 0. The message follows, parsed as HTML, then a trailing space carrying a 45x20dp
        // image. Without the lead icon, only one space precedes the message.
        AppConfig.getInstance().switchLanguage(MyApplicationAssistant.sInstance);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(" ");
        Drawable drawable1 = ContextCompat.getDrawable(MyApplicationAssistant.sInstance, R.mipmap.danmu_zhongjiang);
        if (drawable1 != null) {
            ssb.append("  ");
            int w = DpUtil.dp2px(30);
            int h = DpUtil.dp2px(17);
            drawable1.setBounds(0, 0, w, h);//30 17
            ssb.setSpan(new VerticalImageSpan(drawable1), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Markup in msg is turned into spans rather than shown as literal tags.
        ssb.append(Html.fromHtml(msg));
        ssb.append(" ");

        Drawable drawable2 = ContextCompat.getDrawable(MyApplicationAssistant.sInstance, R.mipmap.photos23);
        drawable2.setBounds(0, 0, DpUtil.dp2px(45), DpUtil.dp2px(20));
        ImageSpan imageSpan = new ImageSpan(drawable2, ImageSpan.ALIGN_BOTTOM);
        // The trailing image goes on the space appended just above, the builder's last character.
        ssb.setSpan(imageSpan, ssb.length() - 1, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssb;
    }

    /**
     * 渲染直播用户弹窗数据
     */
    public static CharSequence renderLiveUserDialogData(String data) {
        // Styles the whole string at normal weight and 13dp. Empty data gives zero-length spans.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(data);
        int len = data.length();
        ssb.setSpan(sNormalSpan, 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(sFontSizeSpan2, 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * 渲染游戏投注信息
     */
    public static SpannableStringBuilder renderLotteryBetMsg(String msg) {
        // Same layout as renderKyGameMsg, with a different lead icon and a different trailing
        // 45x20dp image.
        AppConfig.getInstance().switchLanguage(MyApplicationAssistant.sInstance);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(" ");
        Drawable drawable1 = ContextCompat.getDrawable(MyApplicationAssistant.sInstance, R.mipmap.danmu_xitong);
        if (drawable1 != null) {
            ssb.append("  ");
            drawable1.setBounds(0, 0, DpUtil.dp2px(30), DpUtil.dp2px(17));
            ssb.setSpan(new VerticalImageSpan(drawable1), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ssb.append(Html.fromHtml(msg));
        ssb.append(" ");
        Drawable drawable2 = ContextCompat.getDrawable(MyApplicationAssistant.sInstance, R.mipmap.game_follow);
        drawable2.setBounds(0, 0, DpUtil.dp2px(45), DpUtil.dp2px(20));
        ImageSpan imageSpan = new ImageSpan(drawable2, ImageSpan.ALIGN_BOTTOM);
        ssb.setSpan(imageSpan, ssb.length() - 1, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * 渲染游戏分红信息
     */
    public static SpannableStringBuilder renderLotteryDividendMsg(String msg) {
        // Lead icon is 32x17dp. The HTML message ends the text, with no trailing image.
        AppConfig.getInstance().switchLanguage(MyApplicationAssistant.sInstance);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(" ");
        Drawable drawable1 = ContextCompat.getDrawable(MyApplicationAssistant.sInstance, R.mipmap.danmu_fenhong);
        if (drawable1 != null) {
            ssb.append("  ");
            drawable1.setBounds(0, 0, DpUtil.dp2px(32), DpUtil.dp2px(17));
            ssb.setSpan(new VerticalImageSpan(drawable1), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ssb.append(Html.fromHtml(msg));
        return ssb;
    }

    /**
     * 渲染游戏中奖信息
     */
    public static SpannableStringBuilder renderLotteryMsg(String msg) {
        // Same lead icon as renderKyGameMsg but 32dp wide, and no trailing image after the HTML
        // message.
        AppConfig.getInstance().switchLanguage(MyApplicationAssistant.sInstance);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(" ");
        Drawable drawable1 = ContextCompat.getDrawable(MyApplicationAssistant.sInstance, R.mipmap.danmu_zhongjiang);
        if (drawable1 != null) {
            ssb.append("  ");
            int w = DpUtil.dp2px(32);
            int h = DpUtil.dp2px(17);
            drawable1.setBounds(0, 0, w, h);//32 17
            ssb.setSpan(new VerticalImageSpan(drawable1), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Spanned spanned = Html.fromHtml(msg);
        ssb.append(spanned);
        return ssb;
    }

    /**
     * 渲染视频评论
     */
    public static CharSequence renderVideoComment(String name, String comment) {
        // Emoji keys are resolved only in name, using VIDEO_FACE_WIDTH images. The comment is
        // appended after it with the shared sColorSpan1 color at 12dp. For example, name "Bo: " (4
        // characters) and comment "hi" style [4,6).
        SpannableStringBuilder ssb = new SpannableStringBuilder(name);
        Matcher matcher = PATTERN.matcher(name);
        while (matcher.find()) {
            String key = matcher.group();
            Integer res = FaceUtil.getFaceImageRes(key);
            if (res != null && res != 0) {
                Drawable drawable = ContextCompat.getDrawable(MyApplicationAssistant.sInstance, res);
                if (drawable != null) {
                    drawable.setBounds(0, 0, VIDEO_FACE_WIDTH, VIDEO_FACE_WIDTH);
                    ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                    int start = matcher.start();
                    ssb.setSpan(span, start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // Image spans do not change the text length, so the comment's start is still the name's
        // character count.
        int start = ssb.length();
        ssb.append(comment);
        ssb.setSpan(sColorSpan1, start, start + comment.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(sFontSizeSpan4, start, start + comment.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

}
