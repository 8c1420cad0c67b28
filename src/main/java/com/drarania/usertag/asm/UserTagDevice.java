/*
 * Supplies hard-coded device catalogues. Two methods each build and return a new HashMap from an
 * upper-case brand key to an ArrayList of upper-case model identifiers: one table for flip-style
 * devices and one for fold-style devices. The third method returns null. Nothing is cached or
 * shared between calls, so every call allocates fresh maps and lists that the caller may change
 * freely. Identifiers mix bare model codes, brand-prefixed codes and spaced marketing names, so a
 * List.contains lookup succeeds only when the probe string, in the same case, equals an entry
 * exactly.
 */
package com.drarania.usertag.asm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Declares no fields or constructors of its own, and every member is a static method, so callers
 * use it without creating an instance.
 */
public class UserTagDevice {

    /**
     * Returns null rather than an empty list, so any caller that iterates over the result or calls
     * size on it must check for null first.
     */
    public static List<String> getLowDeviceData() {
        return null;
    }


    /**
     * flip 设备数据
     */
    public static Map<String, List<String>> getFlipDeviceData() {
        // Builds the flip table on every call by filling each brand's list and then putting it
        // under its key. HashMap does not keep that insertion order, so iterating the entries may
        // visit brands in any order. The ten keys here are NUBIA, MOTOROLA, TECNO, VIVO, OPPO,
        // XIAOMI, INFINIX, ZTE, HUAWEI and SAMSUNG.
        Map<String, List<String>> map = new HashMap<>();

        // NX724J is listed here and again under ZTE, so a search of every list for that model
        // finds it under two brands, while map.get with either brand finds it once.
        List<String> nubia = new ArrayList<>();
        nubia.add("NX732J");
        nubia.add("Z8900CA");
        nubia.add("A404ZT");
        nubia.add("A505ZT");
        nubia.add("NX724J");
        map.put("NUBIA", nubia);

        // Mixes spaced marketing names such as MOTOROLA RAZR 50 with code forms such as XT2573-1
        // and M-51E, so a probe string matches only if it uses the exact form stored here. The
        // list holds 39 entries in no sorted order.
        List<String> motorola = new ArrayList<>();
        motorola.add("MOTOROLA RAZR 2025");
        motorola.add("MOTOROLA RAZR 2024");
        motorola.add("MOTOROLA RAZR 60");
        motorola.add("MOTOROLA RAZR 50");
        motorola.add("MOTOROLA RAZR 50 ULTRA");
        motorola.add("MOTOROLA RAZR PLUS 2025");
        motorola.add("MOTOROLA RAZR 60 ULTRA");
        motorola.add("MOTOROLA RAZR 40 ULTRA");
        motorola.add("MOTOROLA RAZR PLUS 2024");
        motorola.add("MOTOROLA RAZR 40");
        motorola.add("MOTOROLA RAZR ULTRA 2025");
        motorola.add("MOTOROLA RAZR 50S");
        motorola.add("MOTOROLA RAZR 2026");
        motorola.add("MOTOROLA RAZR 40S");
        motorola.add("MOTOROLA RAZR 60S");
        motorola.add("M-51E");
        motorola.add("MOTOROLA RAZR 70");
        motorola.add("M-51F");
        motorola.add("MOTOROLA RAZR PLUS 2026");
        motorola.add("XT2573-1");
        motorola.add("XT2571-1");
        motorola.add("MOTOROLA RAZR");
        motorola.add("MOTOROLA RAZR 2022");
        motorola.add("MOTOROLA RAZR (2020)");
        motorola.add("MOTOROLA RAZR 5G");
        motorola.add("MOTOROLA RAZR 70 ULTRA");
        motorola.add("MOTOROLA RAZR 2023");
        motorola.add("MOTOROLA RAZR PLUS 2023");
        motorola.add("MOTOROLA RAZR ULTRA 2026");
        motorola.add("XT2453-2");
        motorola.add("MOTOROLA RAZR 70 PLUS");
        motorola.add("XT2321-2");
        motorola.add("XT2451-4");
        motorola.add("XT2551-3");
        motorola.add("XT2071-4");
        motorola.add("XT2251-1");
        motorola.add("XT2323-3");
        motorola.add("XT2655-4");
        motorola.add("XT2553-2");

        map.put("MOTOROLA", motorola);

        // Entries keep the brand prefix, as in TECNO AE11. The fold table has TECNO AE10 and TECNO
        // AD10, which differ from these only in the last digit, so only an exact comparison keeps
        // the two tables apart.
        List<String> tecno = new ArrayList<>();
        tecno.add("TECNO AE11");
        tecno.add("TECNO AD11");

        map.put("TECNO", tecno);

        List<String> vivo = new ArrayList<>();
        vivo.add("V2256A");

        map.put("VIVO", vivo);

        List<String> oppo = new ArrayList<>();
        oppo.add("CPH2519");
        oppo.add("CPH2437");
        oppo.add("PHT110");
        oppo.add("PGT110");
        oppo.add("CPH2445");

        map.put("OPPO", oppo);

        List<String> xiaomi = new ArrayList<>();
        xiaomi.add("2405CPX3DG");
        xiaomi.add("2405CPX3DC");

        map.put("XIAOMI", xiaomi);

        // INFINIX appears only in this table, so get("INFINIX") on the fold table returns null.
        List<String> infinix = new ArrayList<>();
        infinix.add("INFINIX X6962");

        map.put("INFINIX", infinix);

        List<String> zte = new ArrayList<>();
        zte.add("A304ZT");
        zte.add("NX724J");

        map.put("ZTE", zte);

        List<String> huawei = new ArrayList<>();
        huawei.add("BAL-AL80");
        huawei.add("BAL-L49");
        huawei.add("LEM-AL00");
        huawei.add("BAL-AL00");
        huawei.add("BAL-AL60");
        huawei.add("VDE-AL00");
        huawei.add("VDE-AL10");
        huawei.add("VOL-AL00");

        map.put("HUAWEI", huawei);

        // Holds 76 codes in no sorted order and includes near-duplicates such as SM-F766U and
        // SM-F766U1. List.contains tells them apart, but a startsWith check against SM-F766U would
        // also accept SM-F766U1.
        List<String> samsung = new ArrayList<>();
        samsung.add("SM-F741B");
        samsung.add("SM-F731B");
        samsung.add("SM-F766U");
        samsung.add("SM-F711B");
        samsung.add("SM-F731N");
        samsung.add("SM-F741N");
        samsung.add("SM-F766N");
        samsung.add("SM-F761B");
        samsung.add("SM-F721N");
        samsung.add("SM-F711N");
        samsung.add("SM-F766U1");
        samsung.add("SM-F741W");
        samsung.add("SM-F721U1");
        samsung.add("SM-F766W");
        samsung.add("SM-F711U1");
        samsung.add("SM-F731W");
        samsung.add("SM-F7310");
        samsung.add("SM-F7410");
        samsung.add("SM-F7660");
        samsung.add("SC-54D");
        samsung.add("SM-F721W");
        samsung.add("SM-F711W");
        samsung.add("SM-F761U1");
        samsung.add("SCG17");
        samsung.add("SC-54E");
        samsung.add("SC-55F");
        samsung.add("SM-F700F");
        samsung.add("SCG29");
        samsung.add("SM-F7110");
        samsung.add("SM-F7210");
        samsung.add("SCG23");
        samsung.add("SCG35");
        samsung.add("SM-F707N");
        samsung.add("SM-F707B");
        samsung.add("SCG12");
        samsung.add("SC-54C");
        samsung.add("SC-54B");
        samsung.add("SM-F761N");
        samsung.add("SM-F761U");
        samsung.add("SM-F700N");
        samsung.add("SM-F766Z");
        samsung.add("SM-F707U");
        samsung.add("SM-F721C");
        samsung.add("SM-F766Q");
        samsung.add("SM-F707U1");
        samsung.add("SM-F741Q");
        samsung.add("SM-F700U");
        samsung.add("SM-F721B");
        samsung.add("SM-F700U1");
        samsung.add("SM-W7024");
        samsung.add("SCV47");
        samsung.add("SM-W7023");
        samsung.add("SM-W7025");
        samsung.add("SM-F700W");
        samsung.add("SCG04");
        samsung.add("SM-F731U1");
        samsung.add("SM-F7070");
        samsung.add("SM-F711U");
        samsung.add("SM-F731Q");
        samsung.add("SM-F766B");
        samsung.add("SM-F7000");
        samsung.add("SM-F721U");
        samsung.add("SM-F731U");
        samsung.add("SM-F7610");
        samsung.add("SM-F707W");
        samsung.add("SM-F741U");
        samsung.add("SM-F741U1");
        samsung.add("SM-F776U");
        samsung.add("SM-F776B");
        samsung.add("SM-F776N");
        samsung.add("SC-55G");
        samsung.add("SM-F7760");
        samsung.add("SM-F776U1");
        samsung.add("SM-F776W");
        samsung.add("SM-F776Z");
        samsung.add("SM-F776Q");

        map.put("SAMSUNG", samsung);

        // The returned map and lists are ordinary mutable collections. Changes affect only this
        // call's result, because the next call rebuilds everything.
        return map;
    }


    /**
     * fold 设备数据
     */
    public static Map<String, List<String>> getFoldDeviceData() {
        // Builds the fold table in the same shape as the flip table, but with thirteen keys.
        // HONOR, ONEPLUS, SURFACE, KDDI and GOOGLE exist only here, and INFINIX and ZTE exist only
        // in the flip table, so map.get for a brand missing from one table returns null there.
        Map<String, List<String>> map = new HashMap<>();

        List<String> nubia = new ArrayList<>();
        nubia.add("A502ZT");

        map.put("NUBIA", nubia);

        List<String> vivo = new ArrayList<>();
        vivo.add("V2429");
        vivo.add("V2330");
        vivo.add("V2436A");
        vivo.add("V2337A");
        vivo.add("V2303A");
        vivo.add("V2266A");
        vivo.add("V2178A");
        vivo.add("V2229A");

        map.put("VIVO", vivo);

        // PKH110 and PKH120, and likewise PLP110 and PLP120, are separate entries that differ by
        // one digit, so each form must be listed to match.
        List<String> oppo = new ArrayList<>();
        oppo.add("CPH2499");
        oppo.add("CPH2671");
        oppo.add("CPH2765");
        oppo.add("PEUM00");
        oppo.add("PHN110");
        oppo.add("PKH110");
        oppo.add("PGU110");
        oppo.add("PLP110");
        oppo.add("PKH120");
        oppo.add("PLP120");

        map.put("OPPO", oppo);

        List<String> huawei = new ArrayList<>();
        huawei.add("ICL-LX9");
        huawei.add("DEL-LX9");
        huawei.add("ALT-L29");
        huawei.add("GRL-LX9");
        huawei.add("PAL-LX9");
        huawei.add("ALT-AL10");
        huawei.add("GRL-AL10");
        huawei.add("ICL-AL10");
        huawei.add("PAL-AL00");
        huawei.add("ALT-AL00");
        huawei.add("ICL-AL20");
        huawei.add("TAH-N29M");
        huawei.add("TET-AN00");
        huawei.add("TET-AN50");
        huawei.add("DEL-AL10");
        huawei.add("GRL-AL20");
        huawei.add("TAH-AN00M");
        huawei.add("DEL-AL20");

        map.put("HUAWEI", huawei);

        // Holds 88 codes, including SC-55B to SC-55E, while SC-55F and SC-55G sit in the flip
        // table. The carrier series alone therefore does not tell fold from flip; only the exact
        // string decides.
        List<String> samsung = new ArrayList<>();
        samsung.add("SM-F966B");
        samsung.add("SM-F956B");
        samsung.add("SM-F966U");
        samsung.add("SM-F946B");
        samsung.add("SM-F936B");
        samsung.add("SM-F956U");
        samsung.add("SM-F926B");
        samsung.add("SM-F966N");
        samsung.add("SM-F926U");
        samsung.add("SM-F936N");
        samsung.add("SM-F956N");
        samsung.add("SM-F946N");
        samsung.add("SM-F956U1");
        samsung.add("SM-F966U1");
        samsung.add("SM-F936U1");
        samsung.add("SM-F946U1");
        samsung.add("SM-F926N");
        samsung.add("SM-F926U1");
        samsung.add("SM-F916B");
        samsung.add("SM-F966W");
        samsung.add("SM-F946W");
        samsung.add("SM-F936W");
        samsung.add("SM-F956W");
        samsung.add("SCG16");
        samsung.add("SM-F916N");
        samsung.add("SM-F9660");
        samsung.add("SCG22");
        samsung.add("SM-F9460");
        samsung.add("SM-F916U");
        samsung.add("SM-F9360");
        samsung.add("SC-56F");
        samsung.add("SCG34");
        samsung.add("SM-F9560");
        samsung.add("SM-F9260");
        samsung.add("SM-F916U1");
        samsung.add("SCG28");
        samsung.add("SM-F900F");
        samsung.add("SC-55E");
        samsung.add("SM-F926W");
        samsung.add("SC-55D");
        samsung.add("SM-F966Z");
        samsung.add("SCG11");
        samsung.add("SC-55C");
        samsung.add("SC-55B");
        samsung.add("SM-F907N");
        samsung.add("SM-F900U");
        samsung.add("SM-F958N");
        samsung.add("SM-F966Q");
        samsung.add("SM-F968U1");
        samsung.add("SM-F9160");
        samsung.add("SM-F968N");
        samsung.add("SM-F907B");
        samsung.add("SM-W9025");
        samsung.add("SM-F9680");
        samsung.add("SM-W9024");
        samsung.add("SM-F946Q");
        samsung.add("SM-W9026");
        samsung.add("SM-F968B");
        samsung.add("SM-F9000");
        samsung.add("SM-F916W");
        samsung.add("SM-F956Q");
        samsung.add("SM-F900U1");
        samsung.add("SM-W2022");
        samsung.add("SM-W2021");
        samsung.add("SM-F936U");
        samsung.add("SM-F946U");
        samsung.add("SM-F900W");
        samsung.add("SM-F916Q");
        samsung.add("SM-F971U");
        samsung.add("SM-F976U");
        samsung.add("SCG05");
        samsung.add("SM-F976B");
        samsung.add("SM-F971B");
        samsung.add("SCG39");
        samsung.add("SM-F971C");
        samsung.add("SM-F971N");
        samsung.add("SM-F976N");
        samsung.add("SM-F976C");
        samsung.add("SM-F9760");
        samsung.add("SM-F9710");
        samsung.add("SM-F976W");
        samsung.add("SC-56G");
        samsung.add("SM-F971Q");
        samsung.add("SM-F971U1");
        samsung.add("SM-F971W");
        samsung.add("SM-F976U1");
        samsung.add("SM-F976Z");
        samsung.add("SM-F976Q");

        map.put("SAMSUNG", samsung);

        // VER-N49 and VER-N49DP are both listed, because exact matching treats the suffixed form
        // as a different string.
        List<String> honor = new ArrayList<>();
        honor.add("VER-N49");
        honor.add("FCP-N49");
        honor.add("MBH-N49");
        honor.add("FRI-NX9");
        honor.add("MBH-AN10");
        honor.add("FCP-AN10");
        honor.add("VER-N49DP");
        honor.add("PNM-N49");
        honor.add("PNM-AN10");
        honor.add("FRI-AN00");
        honor.add("VER-AN00");
        honor.add("VER-AN10");
        honor.add("PNM-AN20");

        map.put("HONOR", honor);

        // MOTOROLA RAZR FOLD starts with MOTOROLA RAZR, which is in the flip table, so a prefix or
        // substring test against the flip list would also match this device. Equality keeps the
        // two apart.
        List<String> motorola = new ArrayList<>();
        motorola.add("MOTOROLA RAZR FOLD 2026");
        motorola.add("MOTOROLA RAZR FOLD");

        map.put("MOTOROLA", motorola);

        List<String> tecno = new ArrayList<>();
        tecno.add("TECNO AE10");
        tecno.add("TECNO AD10");

        map.put("TECNO", tecno);

        List<String> xiaomi = new ArrayList<>();
        xiaomi.add("24072PX77C");
        xiaomi.add("2308CPXD0C");
        xiaomi.add("22061218C");
        xiaomi.add("M2011J18C");
        xiaomi.add("2608BPX34C");

        map.put("XIAOMI", xiaomi);

        List<String> oneplus = new ArrayList<>();
        oneplus.add("CPH2551");

        map.put("ONEPLUS", oneplus);

        // Entries use spaced product names, as in SURFACE DUO 2, rather than model codes.
        List<String> surface = new ArrayList<>();
        surface.add("SURFACE DUO");
        surface.add("SURFACE DUO 2");

        map.put("SURFACE", surface);

        // SCV44 is filed under its own KDDI key rather than SAMSUNG, whereas the flip table keeps
        // SCV47 under SAMSUNG. A brand-scoped lookup for these codes therefore depends on which
        // key each table uses.
        List<String> kddi = new ArrayList<>();
        kddi.add("SCV44");

        map.put("KDDI", kddi);

        // Names carry the PIXEL prefix and a FOLD suffix, for example PIXEL 9 PRO FOLD, and are
        // matched as whole strings.
        List<String> google = new ArrayList<>();
        google.add("PIXEL 10 PRO FOLD");
        google.add("PIXEL FOLD");
        google.add("PIXEL 9 PRO FOLD");
        google.add("PIXEL 11 PRO FOLD");

        map.put("GOOGLE", google);


        // As with the flip table, the result is rebuilt on each call and belongs to the caller.
        return map;
    }

}
