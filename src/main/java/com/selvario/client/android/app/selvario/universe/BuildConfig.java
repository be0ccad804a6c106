package com.selvario.client.android.app.selvario.universe;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.selvario.client.android.app.selvario.universe";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "pro";
    public static final int VERSION_CODE = 10101;
    public static final String VERSION_NAME = "1.1.1";
    // Encoded values, decoded when the class is loaded
    public static final String HMAC_SECRET =
                new Object() {
                    int t;
                public String toString() {
                    byte[] buf = new byte[20];
                t = 1647104785; buf[0] = (byte) (t >>> 10);
t = -844401965; buf[1] = (byte) (t >>> 22);
t = -1169823906; buf[2] = (byte) (t >>> 10);
t = -1476820035; buf[3] = (byte) (t >>> 11);
t = -1836551206; buf[4] = (byte) (t >>> 8);
t = 751349403; buf[5] = (byte) (t >>> 1);
t = 554748240; buf[6] = (byte) (t >>> 23);
t = -1294083882; buf[7] = (byte) (t >>> 6);
t = 1246110856; buf[8] = (byte) (t >>> 21);
t = -559528464; buf[9] = (byte) (t >>> 17);
t = -1261824019; buf[10] = (byte) (t >>> 18);
t = -1525639147; buf[11] = (byte) (t >>> 7);
t = -182902928; buf[12] = (byte) (t >>> 18);
t = -866916292; buf[13] = (byte) (t >>> 14);
t = -173979989; buf[14] = (byte) (t >>> 8);
t = 1840811885; buf[15] = (byte) (t >>> 15);
t = 917857608; buf[16] = (byte) (t >>> 24);
t = 967577324; buf[17] = (byte) (t >>> 5);
t = -1640854621; buf[18] = (byte) (t >>> 9);
t = 217927445; buf[19] = (byte) (t >>> 21);
 return new String(buf);         }
  }.toString();

    public static final String HMAC_USER =
                new Object() {
                    int t;
                public String toString() {
                    byte[] buf = new byte[6];
                t = -1223062476; buf[0] = (byte) (t >>> 5);
t = 616347650; buf[1] = (byte) (t >>> 7);
t = -1401716291; buf[2] = (byte) (t >>> 11);
t = 747679876; buf[3] = (byte) (t >>> 7);
t = -747710780; buf[4] = (byte) (t >>> 16);
t = 842984602; buf[5] = (byte) (t >>> 5);
 return new String(buf);         }
  }.toString();

    public static final String TWITTER_KEY =
                new Object() {
                    int t;
                public String toString() {
                    byte[] buf = new byte[25];
                t = -1035310285; buf[0] = (byte) (t >>> 8);
t = -1872430066; buf[1] = (byte) (t >>> 22);
t = 611736428; buf[2] = (byte) (t >>> 3);
t = 1772275307; buf[3] = (byte) (t >>> 19);
t = 1763020844; buf[4] = (byte) (t >>> 18);
t = 1396153831; buf[5] = (byte) (t >>> 19);
t = 403623888; buf[6] = (byte) (t >>> 9);
t = -1871962398; buf[7] = (byte) (t >>> 17);
t = -466836746; buf[8] = (byte) (t >>> 15);
t = -31159865; buf[9] = (byte) (t >>> 2);
t = -428251748; buf[10] = (byte) (t >>> 8);
t = 636086449; buf[11] = (byte) (t >>> 5);
t = -1613973586; buf[12] = (byte) (t >>> 7);
t = -1472971475; buf[13] = (byte) (t >>> 21);
t = 2014365287; buf[14] = (byte) (t >>> 4);
t = 49633118; buf[15] = (byte) (t >>> 12);
t = 1409838648; buf[16] = (byte) (t >>> 22);
t = 143317509; buf[17] = (byte) (t >>> 21);
t = -261607959; buf[18] = (byte) (t >>> 5);
t = -1701463724; buf[19] = (byte) (t >>> 22);
t = -540337028; buf[20] = (byte) (t >>> 6);
t = -1507440395; buf[21] = (byte) (t >>> 1);
t = 1558746248; buf[22] = (byte) (t >>> 4);
t = -913167265; buf[23] = (byte) (t >>> 5);
t = 1169990949; buf[24] = (byte) (t >>> 15);
 return new String(buf);         }
  }.toString();

    public static final String TWITTER_SECRET =
                new Object() {
                    int t;
                public String toString() {
                    byte[] buf = new byte[50];
                t = 1578267295; buf[0] = (byte) (t >>> 14);
t = -74141005; buf[1] = (byte) (t >>> 12);
t = 1358292724; buf[2] = (byte) (t >>> 5);
t = -2054493083; buf[3] = (byte) (t >>> 1);
t = 296423173; buf[4] = (byte) (t >>> 5);
t = -1316677413; buf[5] = (byte) (t >>> 19);
t = 1700053926; buf[6] = (byte) (t >>> 12);
t = 759225892; buf[7] = (byte) (t >>> 6);
t = -1282642774; buf[8] = (byte) (t >>> 1);
t = -1296158443; buf[9] = (byte) (t >>> 8);
t = 517625202; buf[10] = (byte) (t >>> 8);
t = -747553564; buf[11] = (byte) (t >>> 10);
t = 1297675513; buf[12] = (byte) (t >>> 24);
t = -2024392855; buf[13] = (byte) (t >>> 12);
t = -1907060812; buf[14] = (byte) (t >>> 22);
t = 1153845214; buf[15] = (byte) (t >>> 12);
t = 1731306341; buf[16] = (byte) (t >>> 7);
t = -1693836314; buf[17] = (byte) (t >>> 19);
t = 1509731600; buf[18] = (byte) (t >>> 7);
t = 1092031824; buf[19] = (byte) (t >>> 4);
t = 282958560; buf[20] = (byte) (t >>> 17);
t = 1245815580; buf[21] = (byte) (t >>> 10);
t = 1170304752; buf[22] = (byte) (t >>> 1);
t = 793756477; buf[23] = (byte) (t >>> 21);
t = -702997454; buf[24] = (byte) (t >>> 6);
t = 1100589728; buf[25] = (byte) (t >>> 24);
t = 1640601166; buf[26] = (byte) (t >>> 6);
t = -603116092; buf[27] = (byte) (t >>> 2);
t = 2079051433; buf[28] = (byte) (t >>> 5);
t = 1075685771; buf[29] = (byte) (t >>> 14);
t = -1928781527; buf[30] = (byte) (t >>> 22);
t = -607314583; buf[31] = (byte) (t >>> 10);
t = -1793898717; buf[32] = (byte) (t >>> 4);
t = -820857605; buf[33] = (byte) (t >>> 9);
t = -857059699; buf[34] = (byte) (t >>> 21);
t = -1524119133; buf[35] = (byte) (t >>> 5);
t = -1724136315; buf[36] = (byte) (t >>> 4);
t = -980518767; buf[37] = (byte) (t >>> 13);
t = 845192273; buf[38] = (byte) (t >>> 17);
t = 378353868; buf[39] = (byte) (t >>> 22);
t = -82265096; buf[40] = (byte) (t >>> 15);
t = -20650254; buf[41] = (byte) (t >>> 17);
t = 1358140103; buf[42] = (byte) (t >>> 3);
t = 313458973; buf[43] = (byte) (t >>> 17);
t = 1564750374; buf[44] = (byte) (t >>> 12);
t = 586446407; buf[45] = (byte) (t >>> 23);
t = 2006308049; buf[46] = (byte) (t >>> 2);
t = 1133956111; buf[47] = (byte) (t >>> 20);
t = -155971375; buf[48] = (byte) (t >>> 15);
t = -550153028; buf[49] = (byte) (t >>> 10);
 return new String(buf);         }
  }.toString();

}
