/*
 * Classifies card numbers by their first six digits against a list of CardBin rules that is loaded
 * once, when the object is built. The constructor takes the string readApollo returns for
 * rulePath, and Gson parses it into cardBinList, which every lookup then reads. Each public query
 * trims the number, takes its six-digit prefix and scans every range of every rule. Before
 * comparing, it widens or truncates each range bound to six digits. An empty number, a short
 * number, an absent rule list or no containing range all give a null match, which the public
 * methods report as 0 or false.
 */
package com.didi.sdk.global.creditcard.rule;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.global.creditcard.model.data.CardBin;
import com.didi.sdk.global.creditcard.utils.CardUtil;
import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.l;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

public class MexicoCardBinRule implements ICardBinRule {

    /**
     * Null when readApollo gives null, because Gson parses a null string to null; every lookup
     * then misses.
     */
    private List<CardBin> cardBinList;

    public MexicoCardBinRule(Context context, String rulePath) {
        init(context, rulePath);
    }

    private void init(Context context, String rulePath) {
        String ruleJson = readApollo(rulePath);
        cardBinList = parseRule(ruleJson);
    }

    @Override
    public int getCardOrg(String cardNum) {
        CardBin bin = matchCardBin(cardNum);
        // A missing match from any cause in matchCardBin is reported as 0.
        if (bin == null) {
            return 0;
        } else {
            return bin.org;
        }
    }

    @Override
    public int getCardType(String cardNum) {
        CardBin bin = matchCardBin(cardNum);
        if (bin == null) {
            return 0;
        } else {
            return bin.type;
        }
    }

    @Override
    public boolean isValid(String cardNum) {
        CardBin bin = matchCardBin(cardNum);
        // True only when some rule range contains the six-digit prefix.
        return bin != null;
    }

    //region parse rule
    private List<CardBin> parseRule(String ruleJson) {
		Type ruleType = new TypeToken<List<CardBin>>() {}.getType();
		Gson gson = new Gson();
		return gson.fromJson(ruleJson, ruleType);
    }

    private CardBin matchCardBin(String cardNum) {
        if (TextUtils.isEmpty(cardNum)) {
            return null;
        }

        String trimNum = CardUtil.trim(cardNum);
        // Numbers shorter than six characters after trimming cannot form a prefix and never match.
        if (trimNum.length() < CARD_BIN_LEN) {
            return null;
        }

        if (cardBinList == null) {
            return null;
        }

        String binStr = trimNum.substring(0, CARD_BIN_LEN);
        return matchInner(binStr);
    }

    // Picks the narrowest range that contains the bin
    private CardBin matchInner(String bin) {
        // A rule replaces the current best only if its range lies inside the best range so far,
        // which starts as the whole space 0..999999; on equal ranges the later rule wins. Example
        // for bin 411150: range 4 becomes 400000..499999 and is taken, then range 4111 becomes
        // 411100..411199 and replaces it. In the reverse order, range 4 would be rejected because
        // 400000 < 411100.
        int maxStart = 0;
        int minEnd = (int) Math.pow(10, CARD_BIN_LEN) - 1;

        CardBin matchedBin = null;
        for (CardBin _cardBin : cardBinList) {
            for (CardBin.Range range : _cardBin.range) {
                // Throws NumberFormatException if the prefix holds a non-digit.
                int _bin = Integer.parseInt(bin);

                int startLow = range.start;
                int endHigh = range.end;

                startLow = fillRangeLeft(startLow);
                endHigh = fillRangeRight(endHigh);

                if (_bin >= startLow && _bin <= endHigh) {
                    if (startLow >= maxStart && endHigh <= minEnd) {
                        maxStart = startLow;
                        minEnd = endHigh;
                        matchedBin = _cardBin;
                    }
                }
            }
        }

        return matchedBin;
    }

    /**
     * Scales a start bound to six digits: 4 becomes 400000, and 45678901 is truncated to 456789.
     */
    private int fillRangeLeft(int src) {
        int srcLen = getNumLength(src);
        int dst = src;
        if (srcLen < CARD_BIN_LEN) {
            dst = (int) (dst * Math.pow(10, CARD_BIN_LEN - srcLen));
        } else if (srcLen > CARD_BIN_LEN) {
            dst = (int) (dst / Math.pow(10, srcLen - CARD_BIN_LEN));
        }
        return dst;
    }

    /**
     * Scales an end bound to the last six-digit value it covers: 4 becomes (4+1)*100000-1 =
     * 499999. Longer bounds are truncated the same way as starts.
     */
    private int fillRangeRight(int src) {
        int srcLen = getNumLength(src);
        int dst = src;
        if (srcLen < CARD_BIN_LEN) {
            dst += 1;
            dst = dst * (int) Math.pow(10, CARD_BIN_LEN - srcLen) - 1;
        } else if (srcLen > CARD_BIN_LEN) {
            dst = (int) (dst / Math.pow(10, srcLen - CARD_BIN_LEN));
        }
        return dst;
    }

    /**
     * Counts the decimal digits of the magnitude; 0 counts as one digit.
     */
    private static int getNumLength(long num) {
        long tmpNum = num;
        if (num <= 0) {
            tmpNum = -num;
        }
        return String.valueOf(tmpNum).length();
    }
    //endregion

    //region read rule
    private String readAsset(Context context, String fileName) {
        // Joins the asset's lines without separators. A null or empty name or an IOException gives
        // an empty string, and the reader, once created, is closed in finally.
        if (fileName == null || fileName.isEmpty()) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            InputStream ins = context.getAssets().open(fileName);
            bufferedReader = new BufferedReader(new InputStreamReader(ins));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);
            }
            return result.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    private String readApollo(String key) {
        l apolloToggle = a_2.a(key);
        // When c() is false this returns null, which leaves cardBinList null.
        if (apolloToggle.c()) {
            return apolloToggle.d().a("bin", "");
        } else {
            return null;
        }
    }
    //endregion

    private static final int CARD_BIN_LEN = 6;
}
