/*
 * Keeps a guest's connection and permission state: middleware address, token, push flags, ports,
 * guest data and which main menu services are on. The four-argument constructor decodes hotel and
 * socket ports from the token and rewrites middlewareIp into a "host/port/connectors" path. The
 * five-argument constructor takes the socket port as given and leaves middlewareIp untouched. The
 * middleware getters peel trailing path segments off that string, and the survey methods go
 * through guest, so setGuest must be called before them.
 */
package com.prilenex.ilumio_hospitality.model;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.prilenex.ilumio_hospitality.model.enums.MainMenuItem;
import com.prilenex.ilumio_hospitality.network.data.GuestData;
import com.prilenex.ilumio_hospitality.network.data.ServicesData;

public class GuestAccount {

    private String mac;
    private String middlewareIp;
    private String token;
    private int pushFlags;
    private int serverVersion;
    private GuestData guest;
    private long hotelId;
    private int hotelPort;
    private int socketPort;
    private ArrayMap<MainMenuItem, Boolean> services;
    private String boxIp;
    private String deviceMac;
    private boolean isOtt;

    public GuestAccount(String middlewareIp, String mac, String token, int pushFlags) {
        this.mac = mac;
        this.middlewareIp = middlewareIp;
        this.token = token;
        this.pushFlags = pushFlags;

        services = new ArrayMap<>();

        setHotelPortFromToken();
        setSocketPortFromToken();
    }

    /**
     * hotelPort stays 0 and no "/connectors" is appended here, so the getters strip segments from
     * middlewareIp exactly as supplied.
     */
    public GuestAccount(String middlewareIp, String mac, String token, int pushFlags, int socketPort) {
        this.mac = mac;
        this.middlewareIp = middlewareIp;
        this.token = token;
        this.pushFlags = pushFlags;
        this.socketPort = socketPort;

        services = new ArrayMap<>();
    }

    public void addFilledSurvey(long idSurvey) {
        guest.getFilledSurveys().add(idSurvey);
    }

    public String getBoxIp() {
        return boxIp;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public GuestData getGuest() {
        return guest;
    }

    public long getHotelId() {
        return hotelId;
    }

    public String getMac() {
        return mac;
    }

    public String getMiddlewareIp() {
        return middlewareIp;
    }

    /**
     * Cuts off the last "/" segment, so "host/8080/connectors" gives "host/8080". A non-empty
     * value with no "/" makes substring throw, while null or empty gives "".
     */
    public String getMiddlewareIpWithPort() {
        String ipAddress = "";

        if (!TextUtils.isEmpty(middlewareIp)) {
            int lastSlash = middlewareIp.lastIndexOf('/');
            ipAddress = middlewareIp.substring(0, lastSlash);
        }

        return ipAddress;
    }

    public String getMiddlewarePureIp() {
        String ipAddress = getMiddlewareIpWithPort();

        if (!TextUtils.isEmpty(ipAddress)) {
            int lastSlash = ipAddress.lastIndexOf('/');
            // lastSlash must be above 0 to leave a non-empty host, so "host/8080" gives "host",
            // while a value without "/" is returned whole.
            if (lastSlash > 0) {
                ipAddress = ipAddress.substring(0, lastSlash);
            }
        } else {
            ipAddress = "";
        }

        return ipAddress;
    }

    public int getPushFlags() {
        return pushFlags;
    }

    public int getServerVersion() {
        return serverVersion;
    }

    public int getSocketPort() {
        return socketPort;
    }

    public String getToken() {
        return token;
    }

    public boolean isByPush(Action action) {
        // Addition binds tighter than shift, so the flag is 1 << (ordinal + 1). REMOTE_CONTROL,
        // ordinal 0, checks bit 1 (value 2), and bit 0 is never read. For example, pushFlags 3
        // gives true and pushFlags 1 gives false.
        int flag = 0x01 << action.ordinal() + 1;
        return (pushFlags & flag) == flag;
    }

    public boolean isServiceEnabled(MainMenuItem item) {
        // Items missing from the map count as enabled; setServices stores only TV, CALENDAR,
        // RESERVATIONS and VOD.
        return !services.containsKey(item) || services.get(item);
    }

    public boolean isSurveyFilled(Long id) {
        return guest.getFilledSurveys().contains(id);
    }

    public void setBoxIp(String boxIp) {
        this.boxIp = boxIp;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setGuest(GuestData guest) {
        this.guest = guest;
    }

    public void setHotelId(long hotelId) {
        this.hotelId = hotelId;
    }

    public void setHotelPortFromToken() {
        // Token layout is the digit count N, then N port digits. For example, "48080..." gives
        // hotel port 8080. The system property "middleware.host" replaces the host.
        hotelPort = 0;
        if (!TextUtils.isEmpty(token)) {
            try {
                // The first character of the token is the number of digits of the hotel port that follow it
                int digitsCount = Character.getNumericValue(token.charAt(0));
                // The length check makes sure N characters follow the count character; for
                // example, "48080" has length 5, which is more than 4.
                if (digitsCount > 0 && token.length() > digitsCount) {
                    hotelPort = Integer.parseInt(token.substring(1, digitsCount + 1));
                    middlewareIp = System.getProperty("middleware.host", "middleware.tvhost.example") + "/" + hotelPort + "/connectors";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // hotelPort is still 0 when the token is empty or too short, lacks a positive leading
        // count, fails to parse or encodes port 0, and then "/connectors" is appended to
        // middlewareIp as it stands.
        if (hotelPort == 0) {
            middlewareIp = middlewareIp + "/connectors";
        }

    }

    public void setServerVersion(int serverVersion) {
        this.serverVersion = serverVersion;
    }

    public void setServices(ServicesData services) {
        // A null argument leaves earlier entries in place; otherwise all four entries are
        // overwritten.
        if (services != null) {
            this.services.put(MainMenuItem.TV, services.isTVEnabled());
            this.services.put(MainMenuItem.CALENDAR, services.isCalendarEnabled());
            this.services.put(MainMenuItem.RESERVATIONS, services.isReservationsEnabled());
            this.services.put(MainMenuItem.VOD, services.isVodEnabled());
        }
    }

    public void setSocketPortFromToken() {
        if (!TextUtils.isEmpty(token)) {
            try {
                // After the hotel port comes the digit count of the socket port, then the socket port itself
                int digitsCount = Character.getNumericValue(token.charAt(0));
                if (digitsCount > 0 && token.length() > digitsCount) {
                    int socketDigitsCount = Character.getNumericValue(token.charAt(digitsCount + 1));
                    // A range past the token's end makes substring throw; the catch swallows it
                    // and socketPort keeps its old value.
                    if (socketDigitsCount > 0 && token.length() > socketDigitsCount) {
                        socketPort = Integer.parseInt(token.substring(digitsCount + 2, socketDigitsCount + digitsCount + 2));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * isByPush reads the bit at ordinal + 1, so reordering or inserting constants changes which
     * pushFlags bit each action uses.
     */
    public enum Action {

        REMOTE_CONTROL

    }

}
