/*
 * Participant record that can be built from server JSON, sent between Android components as a
 * Parcel, and offered to a search dialog by full name. JSON parsing keeps only custom fields that
 * have a key, and fromArray keeps only participants with a positive id. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order, with the CustomField list last.
 */
package re.touchwa.eventup.objects;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import ir.mirrajabi.searchdialog.core.Searchable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Participant implements Parcelable, Searchable {
    public int id = 0;
    public String name = "";
    public String surname = "";
    public String email = "";
    public String username = "";
    public String company = "";
    public String jobTitle = "";
    public boolean accredited = false;
    public String avatar = "";
    /**
     * Starts empty; the JSON constructor clears and fills it, and the Parcel constructor replaces
     * it.
     */
    public ArrayList<CustomField> fields = new ArrayList<>();

    protected Participant(Parcel in) {
        id = in.readInt();
        name = in.readString();
        surname = in.readString();
        email = in.readString();
        username = in.readString();
        company = in.readString();
        jobTitle = in.readString();
        // A boolean travels as one byte, 1 for true and 0 for false, matching writeToParcel.
        accredited = in.readByte() != 0;
        avatar = in.readString();
        // Reads the list written by writeList, using CustomField's class loader to rebuild its
        // entries.
        fields = in.readArrayList(CustomField.class.getClassLoader());
    }

    /**
     * Absent keys leave 0, false or an empty string; the JSON key job_title fills jobTitle.
     */
    protected Participant(JSONObject json) {
        id = json.optInt("id");
        name = json.optString("name");
        surname = json.optString("surname");
        email = json.optString("email");
        username = json.optString("username");
        company = json.optString("company");
        jobTitle = json.optString("job_title");
        accredited = json.optBoolean("accredited");
        avatar = json.optString("avatar");

        fields.clear();
        JSONArray jsonArray = json.optJSONArray("custom_fields");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject nestedJson = jsonArray.optJSONObject(i);
                CustomField field = new CustomField(nestedJson);
                // Fields with an empty or missing key are dropped; for example {"value":"x"} adds
                // nothing.
                if (!TextUtils.isEmpty(field.key)) {
                    fields.add(field);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeString(surname);
        parcel.writeString(email);
        parcel.writeString(username);
        parcel.writeString(company);
        parcel.writeString(jobTitle);
        parcel.writeByte((byte) (accredited ? 1 : 0));
        parcel.writeString(avatar);
        parcel.writeList(fields);
    }

    /**
     * Rebuilds participants for Android's Parcel system through the Parcel constructor.
     */
    public static final Creator<Participant> CREATOR = new Creator<Participant>() {
        @Override
        public Participant createFromParcel(Parcel in) {
            return new Participant(in);
        }

        @Override
        public Participant[] newArray(int size) {
            return new Participant[size];
        }
    };

    @Override
    public String getTitle() {
        // The search dialog gets the full name as this item's title.
        return getFullName();
    }

    public String getFullName() {
        // Joins with one space, so name "X" with an empty surname gives "X " with a trailing
        // space.
        return String.format("%s %s", name, surname);
    }

    public static ArrayList<Participant> fromArray(JSONArray jsonArray) {
        if (jsonArray == null) {
            return new ArrayList<>();
        }

        ArrayList<Participant> results = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.optJSONObject(i);
            Participant participant = new Participant(json);
            // Entries without a positive id are skipped; a missing id reads as 0 and is dropped.
            if (participant.id > 0) {
                results.add(participant);
            }
        }

        return results;
    }

    /**
     * Key and value pair attached to a participant, parcelled as key then value.
     */
    public static class CustomField implements Parcelable {
        public String key = "";
        public String value = "";

        protected CustomField(Parcel in) {
            key = in.readString();
            value = in.readString();
        }

        public CustomField(JSONObject json) {
            key = json.optString("key");
            value = json.optString("value");
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(key);
            parcel.writeString(value);
        }

        public static final Creator<CustomField> CREATOR = new Creator<CustomField>() {
            @Override
            public CustomField createFromParcel(Parcel in) {
                return new CustomField(in);
            }

            @Override
            public CustomField[] newArray(int size) {
                return new CustomField[size];
            }
        };
    }
}
