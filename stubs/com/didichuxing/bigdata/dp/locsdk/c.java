// Stand-in for the location SDK's cell helper (short-named as its callers use it): the cells that
// TelephonyManager reports.
package com.didichuxing.bigdata.dp.locsdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

public final class c {

    private static final long MAX_AGE_MS = 30 * 1000;
    private static final c INSTANCE = new c();
    private TelephonyManager telephony;
    private final List<d> cells = new ArrayList<>();
    private long readAt;

    private c() {
    }

    public static c a() {
        return INSTANCE;
    }

    public void a(Context context) {
        telephony = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** Whether the cells should be read again: older than 30 s, outside airplane mode. */
    public boolean a(boolean airplaneMode) {
        return !airplaneMode && (readAt == 0 || SystemClock.elapsedRealtime() - readAt > MAX_AGE_MS);
    }

    /** Releases the helper: forgets the cells and the telephony service. */
    public void b() {
        cells.clear();
        readAt = 0;
        telephony = null;
    }

    /** Reads the cells now. */
    public void c() {
        f();
    }

    /** Drops a reading older than 30 s. */
    public void d() {
        if (readAt != 0 && SystemClock.elapsedRealtime() - readAt > MAX_AGE_MS) {
            cells.clear();
        }
    }

    /** Airplane mode: no cells. */
    public void e() {
        cells.clear();
    }

    /** Reads the cells unless a reading is fresh. */
    @SuppressLint("MissingPermission")
    public void f() {
        if (telephony == null || (!cells.isEmpty() && !a(false))) {
            return;
        }
        cells.clear();
        List<CellInfo> infos;
        try {
            infos = telephony.getAllCellInfo();
        } catch (SecurityException e) {
            infos = null;
        }
        if (infos != null) {
            for (CellInfo info : infos) {
                d cell = toCell(info);
                if (cell != null) {
                    cells.add(cell);
                }
            }
        }
        readAt = SystemClock.elapsedRealtime();
    }

    public List<d> g() {
        return new ArrayList<>(cells);
    }

    /** The device id; empty without the permission. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String h() {
        try {
            String id = telephony == null ? null : telephony.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    private static d toCell(CellInfo info) {
        d cell = new d();
        if (info instanceof CellInfoLte) {
            CellIdentityLte id = ((CellInfoLte) info).getCellIdentity();
            fill(cell, id.getMccString(), id.getMncString(), id.getCi(), id.getTac(), 4);
            cell.n = ((CellInfoLte) info).getCellSignalStrength().getDbm();
        } else if (info instanceof CellInfoGsm) {
            CellIdentityGsm id = ((CellInfoGsm) info).getCellIdentity();
            fill(cell, id.getMccString(), id.getMncString(), id.getCid(), id.getLac(), 1);
            cell.n = ((CellInfoGsm) info).getCellSignalStrength().getDbm();
        } else if (info instanceof CellInfoWcdma) {
            CellIdentityWcdma id = ((CellInfoWcdma) info).getCellIdentity();
            fill(cell, id.getMccString(), id.getMncString(), id.getCid(), id.getLac(), 3);
            cell.n = ((CellInfoWcdma) info).getCellSignalStrength().getDbm();
        } else if (info instanceof CellInfoCdma) {
            CellIdentityCdma id = ((CellInfoCdma) info).getCellIdentity();
            fill(cell, "0", String.valueOf(id.getSystemId()), id.getBasestationId(), id.getNetworkId(), 2);
            cell.n = ((CellInfoCdma) info).getCellSignalStrength().getDbm();
        } else {
            return null;
        }
        return cell;
    }

    private static void fill(d cell, String mcc, String mnc, long cid, long lac, int type) {
        cell.h = mcc == null ? "0" : mcc;
        cell.i = mnc == null ? "0" : mnc;
        cell.j = cid;
        cell.m = lac;
        cell.o = type;
    }
}
