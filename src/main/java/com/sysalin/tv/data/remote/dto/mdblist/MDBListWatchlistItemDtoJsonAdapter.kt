/*
 * Converts a single watchlist entry object to and from MDBListWatchlistItemDto through Moshi.
 * fromJson matches each key against the options list and reads its value with the shared Int?,
 * String? or MDBListSyncIdsDto? adapter. It clears one mask bit per key it sees and ignores
 * unknown keys. When all seven keys are present, it calls the plain constructor. Otherwise it
 * calls a cached reflective defaults constructor, which fills the missing fields with null. toJson
 * writes the same seven keys in a fixed order.
 */
package com.sysalin.tv.data.remote.dto.mdblist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MDBListWatchlistItemDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MDBListWatchlistItemDto>() {
  /**
   * selectName returns the position of the key in this list, and the when branches below rely on
   * it. Reordering these names means renumbering the branches and the mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "mediatype", "imdb_id",
      "ids", "title", "release_year", "watchlist_at")

  /**
   * One Int? adapter serves both id and release_year. The String? adapter below serves mediatype,
   * imdb_id, title and watchlist_at.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "mediatype")

  private val nullableMDBListSyncIdsDtoAdapter:
      JsonAdapter<MDBListSyncIdsDto?> = moshi.adapter(MDBListSyncIdsDto::class.java, emptySet(),
      "ids")

  @Volatile
  private var constructorRef: Constructor<MDBListWatchlistItemDto>? = null

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("MDBListWatchlistItemDto").append(')')
    }

  override fun fromJson(reader: JsonReader): MDBListWatchlistItemDto {
    var id: Int? = null
    var mediatype: String? = null
    var imdbId: String? = null
    var ids: MDBListSyncIdsDto? = null
    var title: String? = null
    var releaseYear: Int? = null
    var watchlistAt: String? = null
    // Bit n is cleared when the key at index n is read, including an explicit JSON null, so the
    // set bits mark keys missing from the object.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          mediatype = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          imdbId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          ids = nullableMDBListSyncIdsDtoAdapter.fromJson(reader)
          mask0 = mask0 and (8.inv())
        }
        4 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (16.inv())
        }
        5 -> {
          releaseYear = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (32.inv())
        }
        6 -> {
          watchlistAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (64.inv())
        }
        -1 -> {
          // Keys outside the options list are dropped together with their values, nested ones
          // included.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All seven keys present clears the low seven bits, giving 0xffffff80. If only id and title
    // arrive, the mask is 0xffffffee and the defaults constructor supplies null for the other five
    // fields.
    if (mask0 == 0xffffff80.toInt()) {
      return MDBListWatchlistItemDto(
        id = id,
        mediatype = mediatype,
        imdbId = imdbId,
        ids = ids,
        title = title,
        releaseYear = releaseYear,
        watchlistAt = watchlistAt,
      )
    } else {
      // The parameter list mirrors the seven properties, followed by the Int mask and the marker.
      // It is resolved by reflection once and cached in constructorRef.
      val localConstructor: Constructor<MDBListWatchlistItemDto> = this.constructorRef ?:
          MDBListWatchlistItemDto::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          String::class.java, String::class.java, MDBListSyncIdsDto::class.java, String::class.java,
          Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      return localConstructor.newInstance(
        id,
        mediatype,
        imdbId,
        ids,
        title,
        releaseYear,
        watchlistAt,
        mask0,
        null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: MDBListWatchlistItemDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written, whether null or not. Whether a null pair reaches the output
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value.id)
    writer.name("mediatype")
    nullableStringAdapter.toJson(writer, value.mediatype)
    writer.name("imdb_id")
    nullableStringAdapter.toJson(writer, value.imdbId)
    writer.name("ids")
    nullableMDBListSyncIdsDtoAdapter.toJson(writer, value.ids)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("release_year")
    nullableIntAdapter.toJson(writer, value.releaseYear)
    writer.name("watchlist_at")
    nullableStringAdapter.toJson(writer, value.watchlistAt)
    writer.endObject()
  }
}
