/*
 * Static helpers for chat display: one turns bracketed emotion keys in text into image spans, and
 * the rest format durations and timestamps. getFriendlyTimeSpanByNow and getNewChatTime take
 * timestamps in seconds, while long2String and formatTime take durations in milliseconds. Date
 * output uses the default time zone and locale. getNewChatTime picks a wording by distance from
 * now and leaves the formatting to getHourAndMin, getTime and getYearTime.
 */
package com.bramevan.housekeeper.module.ui.chat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.bramevan.housekeeper.utils.EmotionUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天相关的工具方法
 */
public class ChatUtils {
    /**
     * 构造一个带有表情图片的文字内容，用于ListView或GridView显示
     *
     * @param context 上下文
     * @param tv      用于计算表情大小的文字控件
     * @param content 文字内容
     * @return 带表情图片的文字内容
     */
    public static SpannableString getEmotionContent(Context context, TextView tv, String content) {
        SpannableString spannableString = new SpannableString(content);
        Resources res = context.getResources();
        // A key is a bracketed run of CJK ideographs or word characters, such as [smile], and is
        // looked up with its brackets in EmotionUtils.EMOTION_STATIC_MAP.
        String regexEmotion = "\\[([\u4E00-\u9FA5\\w])+\\]";
        Pattern patternEmotion = Pattern.compile(regexEmotion);
        Matcher matcherEmotion = patternEmotion.matcher(spannableString);
        while (matcherEmotion.find()) {
            // 获取匹配到的具体字符
            String key = matcherEmotion.group();
            // 匹配字符串的开始位置
            int start = matcherEmotion.start();
            // 利用表情名字获取到对应的图片
            Integer imgRes = EmotionUtils.EMOTION_STATIC_MAP.get(key);
            // Bracketed text without a matching image stays plain text.
            if (imgRes == null) {
                continue;
            }
            // 压缩表情图片
            int size = (int) tv.getTextSize() * 13 / 8;
            Bitmap bitmap = BitmapFactory.decodeResource(res, imgRes);
            bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
            ImageSpan imageSpan = new ImageSpan(context, bitmap);
            // The span covers the whole key, brackets included, so the image replaces it on
            // screen.
            spannableString.setSpan(imageSpan, start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, so Sunday (1) maps to index 0.
     */
    static String[] dayNames = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * 将毫秒时长转换为 mm:ss 格式
     */
    public static String long2String(long time) {
        // Minutes are not wrapped into hours: 75000 ms gives 75 s, then "01:15"; each part gets a
        // leading zero only when below 10.
        int totalSeconds = (int) time / 1000;
        int minute = totalSeconds / 60;
        int second = totalSeconds % 60;
        if (minute < 10) {
            if (second < 10) {
                return "0" + minute + ":0" + second;
            }
            return "0" + minute + ":" + second;
        }
        if (second < 10) {
            return minute + ":0" + second;
        }
        return minute + ":" + second;
    }

    /**
     * 将长整型时间戳换位友好时间
     */
    public static String getFriendlyTimeSpanByNow(long timestamp) {
        // now is in seconds, so timestamp must be too. Under 30 s gives just-now, under a minute
        // gives seconds and under an hour gives minutes; a future timestamp has a negative span
        // and also falls into just-now.
        long now = System.currentTimeMillis() / 1000;
        long span = now - timestamp;
        if (span < 30) {
            return "刚刚";
        }

        if (span < 60) {
            return String.format("%d秒前", span);
        }

        if (span < 60 * 60) {
            return String.format("%d分钟前", span / 60);
        }

        // Start of the current day in the default time zone, in seconds. %tR
        // prints the time in the default time zone.
        Calendar todayStart = Calendar.getInstance();
        todayStart.setTimeInMillis(now * 1000);
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        long today = todayStart.getTimeInMillis() / 1000;
        if (timestamp >= today) {
            return String.format("今天%tR", new Date(timestamp * 1000).getTime());
        }
        // Anything from the start of yesterday (today minus 86400 s) up to today's start is
        // labelled yesterday; older times show only the date as yyyy-MM-dd.
        if (timestamp >= today - 86400) {
            return String.format("昨天%tR", new Date(timestamp * 1000).getTime());
        }

        return String.format("%tF", new Date(timestamp * 1000).getTime());
    }

    /**
     * 转换long型毫秒时间为天、时、分、秒格式
     */
    public static String formatTime(Long ms) {
        // Splits ms into days, hours, minutes and seconds by subtracting the larger units first:
        // 90061000 ms gives "1d1h1′1″". Zero units are left out, under one second yields an empty
        // string, and a null argument fails on unboxing.
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        Long second = (ms - day * dd - hour * hh - minute * mi) / ss;

        StringBuffer sb = new StringBuffer();
        if (day > 0) {
            sb.append(day + "d");
        }
        if (hour > 0) {
            sb.append(hour + "h");
        }
        if (minute > 0) {
            sb.append(minute + "′");
        }
        if (second > 0) {
            sb.append(second + "″");
        }
        return sb.toString();
    }

    /**
     * 聊天时间显示逻辑
     */
    public static String getNewChatTime(long timeLocal) {
        // Input is in seconds. The period word chosen from the hour (凌晨 0-5, 早上 6-11, 中午 12, 下午
        // 13-17, 晚上 18-23) goes into the date patterns as literal text before HH:mm.
        timeLocal *= 1000;
        String result = "";
        String ap = "";
        Calendar now = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeLocal);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour >= 0 && hour < 6) {
            ap = "凌晨";
        } else if (hour >= 6 && hour < 12) {
            ap = "早上";
        } else if (hour == 12) {
            ap = "中午";
        } else if (hour > 12 && hour < 18) {
            ap = "下午";
        } else if (hour >= 18) {
            ap = "晚上";
        }
        // Same year and month compares day-of-month; a different month in the same year shows
        // M月d日, and a different year adds yyyy年.
        boolean yearTemp = now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR);
        String curTimeFormat = "M月d日 ";
        String curTimeYearFormat = "yyyy年M月d日 ";
        curTimeFormat += ap + "HH:mm";
        curTimeYearFormat += ap + "HH:mm";
        if (yearTemp) {
            int month = now.get(Calendar.MONTH) - calendar.get(Calendar.MONTH);
            if (month == 0) {
                int days = now.get(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DAY_OF_MONTH);
                // A difference of 0 days gives HH:mm and 1 gives 昨天 plus the time. For 2 to 6 days
                // the weekday name is used only when both dates share the week of the month and
                // the date is not a Sunday; otherwise the full date is shown. Larger or negative
                // differences also give the full date.
                switch (days) {
                    case 0://今天
                        result = getHourAndMin(timeLocal);
                        break;
                    case 1://昨天
                        result = "昨天 " + getHourAndMin(timeLocal);
                        break;
                    case 2://前天
                    case 3://大前天
                    case 4:
                    case 5:
                    case 6:
                        if (calendar.get(Calendar.WEEK_OF_MONTH) != now.get(Calendar.WEEK_OF_MONTH)) {
                            result = getTime(timeLocal, curTimeFormat);
                        } else if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
                            result = getTime(timeLocal, curTimeFormat);
                        } else {
                            // For example a Tuesday (DAY_OF_WEEK 3) gives 周二 followed directly by
                            // HH:mm, with no space.
                            result = dayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1] + getHourAndMin(timeLocal);
                        }
                        break;
                    default://六天以前
                        result = getTime(timeLocal, curTimeFormat);
                        break;
                }
            } else {
                result = getTime(timeLocal, curTimeFormat);
            }
        } else {
            result = getYearTime(timeLocal, curTimeYearFormat);
        }
        return result;
    }

    public static String getHourAndMin(long time) {
        // A new formatter on each call, in the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(time));
    }

    public static String getTime(long time, String curTimeFormat) {
        SimpleDateFormat format = new SimpleDateFormat(curTimeFormat);
        return format.format(new Date(time));
    }

    public static String getYearTime(long time, String curTimeFormat) {
        SimpleDateFormat format = new SimpleDateFormat(curTimeFormat);
        return format.format(new Date(time));
    }
}
