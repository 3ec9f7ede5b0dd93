/*
 * Round-trips NotifiModel through an Android Parcel and checks which fields survive. The model
 * helper fills every tested field, including three set only to show they are dropped. roundTrip
 * writes the model, rewinds the parcel, rebuilds a copy through CREATOR and recycles the parcel.
 * One test carries an icon byte array and the other a null icon.
 */
package com.melnerix.notificationios.alert.models;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class NotifiModelTest {

    private static NotifiModel roundTrip(NotifiModel model) {
        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        // Without rewinding to position 0, createFromParcel would start reading at the end of the
        // written data.
        parcel.setDataPosition(0);
        NotifiModel copy = NotifiModel.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    private static NotifiModel model(byte[] icon) {
        NotifiModel model = new NotifiModel();
        model.setName("Mail");
        model.setTitle("Hello");
        model.setTime(1234L);
        model.setPakage("com.example.mail");
        model.setIdNoty(7);
        model.setTagNoty("tag");
        model.setKeyNoty("0|com.example.mail|7|tag|0");
        model.setImaBitmap(icon);
        // nameApp, stateWifi and isDelete get non-default values so that the first test can show
        // that the parcel does not carry them.
        model.setNameApp("not parcelled");
        model.setStateWifi(true);
        model.setIsDelete(true);
        return model;
    }

    @Test
    public void roundTripKeepsTheParcelledFieldsWithAnIcon() {
        NotifiModel copy = roundTrip(model(new byte[]{1, 2, 3}));
        assertEquals("Mail", copy.getName());
        assertEquals("Hello", copy.getTitle());
        assertEquals(1234L, copy.getTime());
        assertEquals("com.example.mail", copy.getPakage());
        assertEquals(7, copy.getIdNoty());
        assertEquals("tag", copy.getTagNoty());
        assertEquals("0|com.example.mail|7|tag|0", copy.getKeyNoty());
        assertArrayEquals(new byte[]{1, 2, 3}, copy.getImaBitmap());
        // Expected back as null and false, which means these three fields are not part of the
        // parcelled form.
        assertNull(copy.getNameApp());
        assertFalse(copy.isStateWifi() || copy.isDelete());
    }

    @Test
    public void roundTripWithoutAnIconKeepsTheOtherFields() {
        // A null icon must come back as null and must leave the other fields, such as the key and
        // id, readable.
        NotifiModel copy = roundTrip(model(null));
        assertEquals("0|com.example.mail|7|tag|0", copy.getKeyNoty());
        assertEquals(7, copy.getIdNoty());
        assertNull(copy.getImaBitmap());
    }
}
