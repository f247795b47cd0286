/*
 * Maps one row of the pesan_diterima SQLite table: the constants name the table and its columns
 * and CREATE_TABLE is the schema, while each instance carries one row's values. Only the read flag
 * can change after construction, through setIsDibaca, so marking a message read means changing it
 * and writing the object back.
 */
package miledor.mobile.ais.ecampus.model;

public class PesanDiterima {

    public static final String TABLE_NAME = "pesan_diterima";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_BODY = "body";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_ISDIBACA = "is_dibaca";
    public static final String COLUMN_TANGGAL = "tanggal";

    /**
     * id is generated by SQLite, user_id is TEXT so it is stored and compared as a string such as
     * "11", is_dibaca holds the int read flag, and tanggal is kept as text.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_TITLE + " TEXT,"
            + COLUMN_BODY + " TEXT,"
            + COLUMN_URL + " TEXT,"
            + COLUMN_USER_ID + " TEXT,"
            + COLUMN_ISDIBACA + " INTEGER,"
            + COLUMN_TANGGAL + " TEXT)";

    int id;
    String title;
    String body;
    String url;
    String userId;
    /**
     * The screens treat 1 as read and every other value as unread.
     */
    int isDibaca;
    String tanggal;

    public PesanDiterima(int id, String title, String body, String url, String userId, int isDibaca, String tanggal) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.url = url;
        this.userId = userId;
        this.isDibaca = isDibaca;
        this.tanggal = tanggal;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public int getIsDibaca() {
        return isDibaca;
    }

    /**
     * Changes only this object; the row changes once it is written back, as NotifikasiActivity
     * does with updatePesan.
     */
    public void setIsDibaca(int isDibaca) {
        this.isDibaca = isDibaca;
    }

    public String getTanggal() {
        return tanggal;
    }
}
