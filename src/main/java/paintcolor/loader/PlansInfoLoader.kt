/*
 * Decrypts a plans file and parses its JSON text into ZipCenterPlansInfo with Gson.
 */
package paintcolor.loader

import app.image2.FileTextReader
import com.cyvinex.color.crypt.DataLib
import com.cyvinex.paintcolor.pdf.entity.ZipCenterPlansInfo
import com.google.gson.Gson
import java.io.ByteArrayInputStream
import java.io.File

/**
 * Plans配置信息加载器
 */
internal object PlansInfoLoader {
    
    fun loadPlans(file: File): ZipCenterPlansInfo? {
        if (!file.exists()) return null
        
        // A missing file, a failed decrypt or bad JSON all end as null; exceptions are printed,
        // not thrown.
        return try {
            val plansInfoData = DataLib.decryptFile(file.absolutePath)
            val plansInfoStr = FileTextReader.readText(ByteArrayInputStream(plansInfoData))
            Gson().fromJson(plansInfoStr, ZipCenterPlansInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
