/*
 * Checks the passenger form's certificate validation on two forms built in one activity, one
 * holding a passport and one holding an identity card. The test expects the passport to fail with
 * a toast asking for its expiry date and then pass once that date is set on the held card. The
 * identity card is expected to pass with its number alone.
 */
package com.didi.es.biz.contact.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.didi.es.car.model.CardInfo;
import com.didi.es.car.model.Passenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The passenger form's certificate rules: a passport needs its expiry date, an identity card does not. */
@RunWith(RobolectricTestRunner.class)
public class PassengerEditViewTest {

    /**
     * Builds a card of the given type, putting the shown number into both the card number and the
     * origin number; the choice cards passed to bind get null numbers.
     */
    private static CardInfo card(int type, String name, String number) {
        CardInfo card = new CardInfo();
        card.setCardType(type);
        card.setCardName(name);
        card.setCardNo(number);
        card.setOriginCardNo(number);
        return card;
    }

    /**
     * Builds the form outside register mode for a passenger holding only the given card, offers
     * type 1 and type 2 as choices, and fills in a phone so that the cards are left to decide
     * validateCards.
     */
    private static PassengerEditView form(FragmentActivity page, CardInfo held) {
        PassengerEditView form = new PassengerEditView(page);
        form.setIsRegister(false);
        Passenger passenger = new Passenger();
        passenger.setCardInfoList(new ArrayList<>(Arrays.asList(held)));
        form.bind(passenger, new ArrayList<>(Arrays.asList(card(1, "身份证", null), card(2, "护照", null))),
                page.getSupportFragmentManager());
        form.setInputPhone("13700004444");
        return form;
    }

    @Test
    public void passportNeedsItsExpiryDateIdentityCardDoesNot() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        CardInfo passport = card(2, "护照", "E12345678");
        PassengerEditView abroad = form(page, passport);
        // Surname, given name and birthday are filled so that the expected failure is the missing
        // expiry date and nothing else.
        abroad.setSurnameName("LI");
        abroad.setGivenName("SI");
        abroad.setBirthDay("19900101");
        assertFalse(abroad.validateCards());
        assertEquals("请选择证件有效期", ShadowToast.getTextOfLatestToast());
        // The date goes onto the same card object the form was bound with, and the test expects
        // the next check to see it there.
        passport.setOriginExpireDate("20300101");
        assertTrue(abroad.validateCards());

        assertTrue(form(page, card(1, "身份证", "110101199001011234")).validateCards());
    }
}
