package tv.melnolia.common.data.database.converters

import androidx.room.TypeConverter

/**
 * Stores a list of ints as "1,2,3"; null stays null.
 */
class ConverterListInt {
    @TypeConverter
    fun fromList(list: List<Int>?): String? = list?.joinToString(",")

    @TypeConverter
    fun fromString(value: String?): List<Int>? =
        value?.let { v -> if (v.isEmpty()) emptyList() else v.split(",").map { it.trim().toInt() } }
}
