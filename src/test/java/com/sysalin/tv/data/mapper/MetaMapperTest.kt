package com.sysalin.tv.data.mapper

import com.sysalin.tv.data.remote.dto.AppExtrasCastMemberDto
import com.sysalin.tv.data.remote.dto.AppExtrasDto
import com.sysalin.tv.data.remote.dto.MetaDto
import com.sysalin.tv.data.remote.dto.MetaLinkDto
import com.sysalin.tv.data.remote.dto.MetaPreviewDto
import com.sysalin.tv.data.remote.dto.VideoDto
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.MetaCastMember
import com.sysalin.tv.domain.model.Video
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class MetaMapperTest {
    /**
     * Links by category: genres, Cast (one with a null name), Directors, Writers, and an imdb link
     * that no list takes.
     */
    private val links = listOf(
        MetaLinkDto("Drama", "genres"), MetaLinkDto("Ann", "Cast"), MetaLinkDto(null, "Cast"),
        MetaLinkDto("Dee", "Directors"), MetaLinkDto("Wes", "Writers"), MetaLinkDto("Other", "imdb")
    )

    @Test
    fun previewKeepsRawTypeAndFallsBackToLinkGenres() {
        // The rating n/a maps to null, and only the genres link gives a genre.
        val preview = MetaPreviewDto(id = "x1", type = "Channel", name = "X", imdbRating = "n/a", links = links)
            .toDomain()
        assertEquals(listOf(ContentType.OTHER, "Channel", null, listOf("Drama")),
            listOf(preview.type, preview.rawType, preview.imdbRating, preview.genres))
        // A preview's own genres beat the genres links.
        assertEquals(listOf("Own"), MetaPreviewDto(id = "x1", type = "tv", name = "X", genres = listOf("Own"), links = links).toDomain().genres)
    }

    @Test
    fun peopleComeFromAppExtrasElsePlainListsElseLinks() {
        val meta = MetaDto(id = "tt1", type = "movie", name = "M", links = links)
        val fromLinks = meta.toDomain("Episode")
        // The null-named Cast link and the imdb link add no one.
        assertEquals(listOf(listOf("Dee"), listOf("Wes"), listOf(MetaCastMember("Ann"))),
            listOf(fromLinks.director, fromLinks.writer, fromLinks.cast))
        assertNull(fromLinks.ageRating)

        // Plain director, writer and cast lists beat the links.
        val plain = meta.copy(director = listOf("D2"), writer = listOf("W2"), cast = listOf("C2")).toDomain("Episode")
        assertEquals(listOf(listOf("D2"), listOf("W2"), listOf(MetaCastMember("C2"))), listOf(plain.director, plain.writer, plain.cast))

        val extras = meta.copy(
            director = listOf("D2"), cast = listOf("C2"),
            appExtras = AppExtrasDto(
                cast = listOf(AppExtrasCastMemberDto("Ann", "Ada", "http://ph", 7)),
                directors = listOf(AppExtrasCastMemberDto("D3")), certification = "PG-13"
            )
        ).toDomain("Episode")
        // appExtras' cast and directors beat the plain lists and certification becomes ageRating;
        // with no writer in extras or plain lists, Wes still comes from the links.
        assertEquals(listOf(listOf("D3"), listOf("Wes"), listOf(MetaCastMember("Ann", "Ada", "http://ph", 7)), "PG-13"),
            listOf(extras.director, extras.writer, extras.cast, extras.ageRating))
    }

    @Test
    fun untitledVideosAreNamedByLabelAndEpisodeNumber() {
        val videos = listOf(
            VideoDto("v1", title = " ", name = "Named", episode = 1, description = "Desc", rating = "bad"),
            VideoDto("v2", title = "", season = 3, number = 4, overview = "Over", description = "Desc", rating = "6.5"),
            VideoDto("v3")
        )
        // v1 has a blank title, so its name is used; description fills the missing overview and
        // the bad rating becomes null. v2 has neither title nor name, so it is named by the label
        // plus the episode number taken from number, and overview beats description. v3 gets the
        // label alone.
        assertEquals(
            listOf(
                Video("v1", "Named", episode = 1, overview = "Desc"),
                Video("v2", "Épisode 4", season = 3, episode = 4, overview = "Over", rating = 6.5),
                Video("v3", "Épisode")
            ),
            MetaDto(id = "s", type = "series", name = "S", videos = videos).toDomain("Épisode").videos
        )
    }
}
