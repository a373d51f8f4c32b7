/*
 * Holds two compile-time string constants for the map code: a flavor name and, in CONFIGJSONSTR, a
 * JSON array of 27 resource-file entries written as concatenated string literals. Because every
 * piece is a literal joined with +, the compiler folds the whole JSON into one constant string, so
 * nothing is built at class load. The class only stores this text; nothing here parses it,
 * validates it or reads any file. The blank lines inside the literal ("},\n\n") are only
 * whitespace between array elements, which JSON allows.
 */
package com.didi.map.outer.map;

/**
 * Each entry in CONFIGJSONSTR has sourceName, localName, version and shouldUpdate. Three entries
 * (p_ic_dkv3_1_11, p_ic_nvv3_1_11 and mpcfpbv3_11) also set shouldCopy to true, with versions 3, 5
 * and 6, and only the mpcf entry adds isDriver false. Most localNames drop the "_driver" suffix of
 * the sourceName, e.g. "mpcfpb_1_driver.dt" becomes "mpcfpb_1.dt", while "mpcf_passenger2018.dt"
 * maps to "mpcf.dt". map.pak is the only entry with version -1, and rtt_config.json and map.pak
 * are the only two with shouldUpdate false. The last object ends with "}" and no trailing comma
 * before "]", which keeps the array valid JSON.
 */
public final class ConfigConstant {
    
    /**
     * FLAVOR is a static final String set from a literal, so it is a compile-time constant: code
     * in other classes gets "passenger" inlined when it is compiled and must be recompiled if this
     * value changes. The JSON list holds both a passenger-named source file and many "_driver"
     * ones, and nothing in this class links FLAVOR to a choice among them.
     */
    public static final String FLAVOR = "passenger";
    
    // 内置地图资源文件配置列表（JSON）
    public static final String CONFIGJSONSTR = "[{\n" +
            "  \"sourceName\": \"rtt_config.json\",\n" +
            "  \"localName\": \"rtt_config.json\",\n" +
            "  \"version\": 0,\n" +
            "  \"shouldUpdate\": false\n" +
            "},\n" +
            "  {\n" +
            "    \"sourceName\": \"sdk_config.json\",\n" +
            "    \"localName\": \"sdk_config.json\",\n" +
            "    \"version\": 0,\n" +
            "    \"shouldUpdate\": true\n" +
            "  },\n" +
            "  {\n" +
            "    \"sourceName\": \"map.pak\",\n" +
            "    \"localName\": \"map.pak\",\n" +
            "    \"version\": -1,\n" +
            "    \"shouldUpdate\": false\n" +
            "  },\n" +
            "  {\n" +
            "    \"sourceName\": \"mpcf_passenger2018.dt\",\n" +
            "    \"localName\": \"mpcf.dt\",\n" +
            "    \"version\": 0,\n" +
            "    \"shouldUpdate\": true,\n" +
            "    \"isDriver\": false\n" +
            "  },\n" +
            "  {\n" +
            "    \"sourceName\": \"mpcfpb_driver.dt\",\n" +
            "    \"localName\": \"mpcfpb.dt\",\n" +
            "    \"version\": 0,\n" +
            "    \"shouldUpdate\": true\n" +
            "  },\n" +
            "  {\n" +
            "    \"sourceName\": \"p_icv3_1_driver.dcf\",\n" +
            "    \"localName\": \"p_icv3_1.dcf\",\n" +
            "    \"version\": 0,\n" +
            "    \"shouldUpdate\": true\n" +
            "  },\n" +
            "  {\n" +
            "    \"sourceName\": \"p_ic_dkv3_1_driver.dcf\",\n" +
            "    \"localName\": \"p_ic_dkv3_1.dcf\",\n" +
            "    \"version\": 0,\n" +
            "    \"shouldUpdate\": true\n" +
            "  },\n" +
            "  {\n" +
            "    \"sourceName\": \"p_ic_nvv3_1_driver.dcf\",\n" +
            "    \"localName\": \"p_ic_nvv3_1.dcf\",\n" +
            "    \"version\": 0,\n" +
            "    \"shouldUpdate\": true\n" +
            "  },\n\n" +

            "  {\n" +
            "    \"sourceName\": \"mpcfpb_1_driver.dt\",\n" +
            "    \"localName\": \"mpcfpb_1.dt\",\n" +
            "    \"version\": 0,\n" +
            "    \"shouldUpdate\": true\n" +
            "  },\n" +
            "  {\n" +
            "    \"sourceName\": \"p_icv3_1_1_driver.dcf\",\n" +
            "    \"localName\": \"p_icv3_1_1.dcf\",\n" +
            "    \"version\": 0,\n" +
            "    \"shouldUpdate\": true\n" +
            "  },\n" +
            "  {\n" +
            "    \"sourceName\": \"p_ic_dk_1_1_driver.dcf\",\n" +
            "    \"localName\": \"p_ic_dk_1_1.dcf\",\n" +
            "    \"version\": 0,\n" +
            "    \"shouldUpdate\": true\n" +
            "  },\n" +
            "  {\n" +
            "    \"sourceName\": \"p_ic_nv_1_1_driver.dcf\",\n" +
            "    \"localName\": \"p_ic_nv_1_1.dcf\",\n" +
            "    \"version\": 0,\n" +
            "    \"shouldUpdate\": true\n" +
            "  },\n\n" +

            "  {\n" +
            "    \"sourceName\": \"mpcfpb_2_driver.dt\",\n" +
            "    \"localName\": \"mpcfpb_2.dt\",\n" +
            "    \"version\": 0,\n" +
            "    \"shouldUpdate\": true\n" +
            "  },\n" +
            "  {\n" +
            "    \"sourceName\": \"p_icv3_1_2_driver.dcf\",\n" +
            "    \"localName\": \"p_icv3_1_2.dcf\",\n" +
            "    \"version\": 0,\n" +
            "    \"shouldUpdate\": true\n" +
            "  },\n" +
            "  {\n" +
            "    \"sourceName\": \"p_ic_dk_1_2_driver.dcf\",\n" +
            "    \"localName\": \"p_ic_dk_1_2.dcf\",\n" +
            "    \"version\": 0,\n" +
            "    \"shouldUpdate\": true\n" +
            "  },\n" +
            "  {\n" +
            "    \"sourceName\": \"p_ic_nv_1_2_driver.dcf\",\n" +
            "    \"localName\": \"p_ic_nv_1_2.dcf\",\n" +
            "    \"version\": 0,\n" +
            "    \"shouldUpdate\": true\n" +
            "  },\n\n" +

            "  {\n" +
            "    \"sourceName\": \"mpcfpb_11_driver.dt\",\n" +
            "    \"localName\": \"mpcfpb_11.dt\",\n" +
            "    \"version\": 0,\n" +
            "    \"shouldUpdate\": true\n" +
            "  },\n" +
            "  {\n" +
            "    \"sourceName\": \"p_icv3_1_11_driver.dcf\",\n" +
            "    \"localName\": \"p_icv3_1_11.dcf\",\n" +
            "    \"version\": 0,\n" +
            "    \"shouldUpdate\": true\n" +
            "  },\n" +
            "  {\n" +
            "    \"sourceName\": \"p_ic_dkv3_1_11_driver.dcf\",\n" +
            "    \"localName\": \"p_ic_dkv3_1_11.dcf\",\n" +
            "    \"version\": 3,\n" +
            "    \"shouldCopy\":true,\n" +
            "    \"shouldUpdate\": true\n" +
            "  },\n" +
            "  {\n" +
            "    \"sourceName\": \"p_ic_nvv3_1_11_driver.dcf\",\n" +
            "    \"localName\": \"p_ic_nvv3_1_11.dcf\",\n" +
            "    \"version\": 5,\n" +
            "    \"shouldCopy\":true,\n" +
            "    \"shouldUpdate\": true\n" +
            "  },\n" +
            "  {\n" +
            "    \"sourceName\": \"mpcfpbv3_11_driver.dt\",\n" +
            "    \"localName\": \"mpcfpbv3_11.dt\",\n" +
            "    \"version\": 6,\n" +
            "    \"shouldCopy\":true,\n" +
            "    \"shouldUpdate\": true\n" +
            "  },\n" +
            "  {\n" +
            "    \"sourceName\": \"mpcfpbv3_2_driver.dt\",\n" +
            "    \"localName\": \"mpcfpbv3_2.dt\",\n" +
            "    \"version\": 0,\n" +
            "    \"shouldUpdate\": true\n" +
            "  },\n" +
            "  {\n" +
            "    \"sourceName\": \"mpcfpbv3_1_driver.dt\",\n" +
            "    \"localName\": \"mpcfpbv3_1.dt\",\n" +
            "    \"version\": 0,\n" +
            "    \"shouldUpdate\": true\n" +
            "  },\n" +
            "  {\n" +
            "    \"sourceName\": \"mpcfpbv3_driver.dt\",\n" +
            "    \"localName\": \"mpcfpbv3.dt\",\n" +
            "    \"version\": 0,\n" +
            "    \"shouldUpdate\": true\n" +
            "  },\n" +
            "  {\n" +
            "    \"sourceName\": \"enlargegraph_style_driver.dt\",\n" +
            "    \"localName\": \"enlargegraph_style.dt\",\n" +
            "    \"version\": 0,\n" +
            "    \"shouldUpdate\": true\n" +
            "  },\n" +

            "  {\n" +
            "    \"sourceName\": \"enlarge_style_driver.dt\",\n" +
            "    \"localName\": \"enlarge_style.dt\",\n" +
            "    \"version\": 0,\n" +
            "    \"shouldUpdate\": true\n" +
            "  },\n" +
            "  {\n" +
            "    \"sourceName\": \"map_svg_dat\",\n" +
            "    \"localName\": \"map_svg_dat\",\n" +
            "    \"version\": 0,\n" +
            "    \"shouldUpdate\": true\n" +
            "  }" +
            "]";
}
