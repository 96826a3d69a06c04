/*
 * Photo posted by a participant, built from JSON or restored from a Parcel, carrying its author,
 * like count and user_like flag. fromArray turns a JSON array into a list, skipping entries that
 * are not objects. The Parcel constructor and writeToParcel must keep the same field order.
 */
package re.touchwa.eventup.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParticipantPhoto implements Parcelable {
    public int id = 0;
    public String socialId = "";
    public int authorId = 0;
    public String authorName = "";
    public String url = "";
    public int likes = 0;
    public long date = 0;
    public String caption = "";
    public String location = "";
    public boolean userLike = false;

    public ParticipantPhoto(Parcel in) {
        id = in.readInt();
        socialId = in.readString();
        authorId = in.readInt();
        authorName = in.readString();
        url = in.readString();
        likes = in.readInt();
        date = in.readLong();
        caption = in.readString();
        location = in.readString();
        // One byte per boolean: any non-zero value reads as true.
        userLike = in.readByte() != 0;
    }

    public ParticipantPhoto(JSONObject json) {
        // Author id and name come from the nested author object; a missing one is replaced by an
        // empty object, so both fall back to 0 and an empty string.
        JSONObject user = json.optJSONObject("author");
        if (user == null) {
            user = new JSONObject();
        }

        id = json.optInt("id");
        socialId = json.optString("social_id");
        authorId = user.optInt("id");
        authorName = user.optString("username");
        url = json.optString("url");
        likes = json.optInt("likes");
        // Kept as the raw number from JSON, or 0 when absent.
        date = json.optLong("date");
        caption = json.optString("caption");
        location = json.optString("location");
        userLike = json.optBoolean("user_like");
    }

    public static final Creator<ParticipantPhoto> CREATOR = new Creator<ParticipantPhoto>() {
        @Override
        public ParticipantPhoto createFromParcel(Parcel in) {
            return new ParticipantPhoto(in);
        }

        @Override
        public ParticipantPhoto[] newArray(int size) {
            return new ParticipantPhoto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(socialId);
        dest.writeInt(authorId);
        dest.writeString(authorName);
        dest.writeString(url);
        dest.writeInt(likes);
        dest.writeLong(date);
        dest.writeString(caption);
        dest.writeString(location);
        dest.writeByte((byte) (userLike ? 1 : 0));
    }

    public static ArrayList<ParticipantPhoto> fromArray(JSONArray jsonArray) {
        ArrayList<ParticipantPhoto> participantPhotos = new ArrayList<>();

        if (jsonArray == null) {
            return participantPhotos;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.optJSONObject(i);
            // Null or non-object entries are skipped rather than turned into empty photos.
            if (json != null) {
                participantPhotos.add(new ParticipantPhoto(json));
            }
        }

        return participantPhotos;
    }
}
