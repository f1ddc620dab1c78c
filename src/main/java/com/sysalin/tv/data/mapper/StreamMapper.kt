package com.sysalin.tv.data.mapper

import com.sysalin.tv.data.remote.dto.BehaviorHintsDto
import com.sysalin.tv.data.remote.dto.StreamDto
import com.sysalin.tv.data.remote.dto.SubtitleDto
import com.sysalin.tv.domain.model.Stream
import com.sysalin.tv.domain.model.StreamBehaviorHints
import com.sysalin.tv.domain.model.Subtitle

/**
 * A stream as the domain's, tagged with the add-on that returned it. The request proxy headers
 * of behaviorHints become the stream's headers.
 */
fun StreamDto.toDomain(addonName: String, addonLogo: String?): Stream = Stream(
    name = name,
    title = title,
    description = description,
    url = url,
    ytId = ytId,
    infoHash = infoHash,
    fileIdx = fileIdx,
    externalUrl = externalUrl,
    sources = sources,
    behaviorHints = behaviorHints?.toDomain(),
    addonName = addonName,
    addonLogo = addonLogo,
    clientResolve = clientResolve
)

private fun BehaviorHintsDto.toDomain(): StreamBehaviorHints = StreamBehaviorHints(
    notWebReady = notWebReady,
    bingeGroup = bingeGroup,
    countryWhitelist = countryWhitelist,
    proxyHeaders = proxyHeaders?.request,
    videoHash = videoHash,
    videoSize = videoSize,
    filename = filename
)

/** A subtitle as the domain's; without an id the URL serves as one, without a language "und". */
fun SubtitleDto.toDomain(addonName: String, addonLogo: String?): Subtitle = Subtitle(
    id = id ?: url,
    url = url,
    lang = lang ?: "und",
    addonName = addonName,
    addonLogo = addonLogo
)
