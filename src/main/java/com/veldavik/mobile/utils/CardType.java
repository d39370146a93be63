/*
 * Parses card-type definitions from a JSON array into a shared static list and matches an entered
 * BIN or card number against them. After setDefinedCardTypes has filled the list, fromBin and
 * fromNumber strip non-digits, try each definition's regex in list order, and return a valid copy
 * of the first match carrying those digits. When nothing matches they return an empty, invalid
 * instance. format then lays the digits into the matched type's format rule.
 */
package com.veldavik.mobile.utils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unused", "WeakerAccess"})
public class CardType {
    @NonNull
    private String cardNumber = "";

    @NonNull
    private String binRegex = "";
    @NonNull
    private String cvvRegex = "";
    @NonNull
    private String formatRule = "";
    @NonNull
    private String numberRegex = "";
    @NonNull
    private String operatorSetting = "";
    @NonNull
    private String type = "";

    // True for every instance built from JSON or copied from a match; false only for the no-match
    // result.
    private boolean valid = false;

    @NonNull
    public String getCardNumber() {
        return cardNumber;
    }

    @NonNull
    public String getCvvRegex() {
        return cvvRegex;
    }

    @NonNull
    public String getOperatorSetting() {
        return operatorSetting;
    }

    @NonNull
    public String getType() {
        return type;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Creates an empty CardType.
     */
    private CardType() {
    }

    /**
     * Copy Constructor
     */
    private CardType(@NonNull CardType otherCardType, @NonNull String cardNumber) {
        this.binRegex = otherCardType.binRegex;
        this.cvvRegex = otherCardType.cvvRegex;
        this.formatRule = otherCardType.formatRule;
        this.numberRegex = otherCardType.numberRegex;
        this.operatorSetting = otherCardType.operatorSetting;
        this.type = otherCardType.type;
        this.cardNumber = cardNumber;
        this.valid = true;
    }

    // getString throws JSONException on any missing key, so each definition needs all six fields.
    private CardType(@NonNull JSONObject data) throws JSONException {
        this.binRegex = data.getString("bin");
        this.cvvRegex = data.getString("cvv");
        this.formatRule = data.getString("format");
        this.numberRegex = data.getString("number");
        this.operatorSetting = data.getString("operator_setting");
        this.type = data.getString("type");

        this.cardNumber = "";
        this.valid = true;
    }

    // Each "*" takes the next digit, other rule characters are copied as they are, and the final
    // rule character takes a digit whatever it is; leftover digits are appended. Rule "**** ****"
    // with "123456789" gives "1234 56789", and an empty number gives "".
    @NonNull
    public String format() {
        List<String> formatArray = new LinkedList<>(Arrays.asList(formatRule.split("")));
        List<String> numberArray = new LinkedList<>(Arrays.asList(cardNumber.split("")));

        String formatted = "";
        // Since Java 8 split("") has no leading "" (only an empty string still yields one).
        formatArray.remove("");
        numberArray.remove("");

        while (!numberArray.isEmpty()) {
            String formatCharacter = !formatArray.isEmpty() ? formatArray.remove(0) : "";
            if (formatArray.isEmpty() || formatCharacter.equals("*")) {
                formatCharacter = numberArray.remove(0);
            }
            formatted += formatCharacter;
        }
        return formatted;
    }

    private static final ArrayList<CardType> definedCardTypes = new ArrayList<>();

    // Appends rather than replaces, so repeated calls stack definitions, and a JSONException keeps
    // the ones already added.
    public static void setDefinedCardTypes(@NonNull JSONArray jsonCardTypes) throws JSONException {
        for (int i = 0; i < jsonCardTypes.length(); ++i) {
            CardType cardType = new CardType(jsonCardTypes.getJSONObject(i));
            definedCardTypes.add(cardType);
        }
    }

    // find matches anywhere in the digits unless the regex is anchored, and each definition's
    // regex is recompiled on every call.
    @NonNull
    public static CardType fromBin(@NonNull String binIn) {
        for (CardType definedCard : definedCardTypes) {
            if (Pattern.compile(definedCard.binRegex).matcher(deformat(binIn)).find()) {
                return new CardType(definedCard, deformat(binIn));
            }
        }
        return new CardType();
    }

    @NonNull
    public static CardType fromNumber(@NonNull String cardNumberIn) {
        for (CardType definedCard : definedCardTypes) {
            if (Pattern.compile(definedCard.numberRegex).matcher(deformat(cardNumberIn)).find()) {
                return new CardType(definedCard, deformat(cardNumberIn));
            }
        }
        return new CardType();
    }

    // Removes every character except 0-9, so "12-34 56" becomes "123456".
    @NonNull
    public static String deformat(@NonNull String str) {
        return str.replaceAll("[^0-9]", "");
    }
}
