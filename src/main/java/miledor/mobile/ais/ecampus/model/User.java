/*
 * Parcelable holder for the user's name, email and profile URL, so a User can travel as an intent
 * extra. writeToParcel and the Parcel constructor must use the same field order, nama, email,
 * urlProfile, or values land in the wrong fields.
 */
package miledor.mobile.ais.ecampus.model;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {

    String nama;
    String email;
    String urlProfile;

    public User() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected User(Parcel in) {
        nama = in.readString();
        email = in.readString();
        urlProfile = in.readString();
    }

    /**
     * Android finds this static CREATOR by name to rebuild Users from a Parcel.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUrlProfile() {
        return urlProfile;
    }

    public void setUrlProfile(String urlProfile) {
        this.urlProfile = urlProfile;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nama);
        dest.writeString(email);
        dest.writeString(urlProfile);
    }
}
