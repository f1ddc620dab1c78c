// Scraper of the stand-in plugin repository: looks the title up in the repository's source list.
function getStreams(tmdbId, mediaType, season, episode) {
  var key = mediaType + ':' + tmdbId + (season != null ? ':' + season + ':' + episode : '');
  return fetch('{base}/sources/' + encodeURIComponent(key) + '.json')
    .then(function (response) { return response.ok ? response.json() : []; })
    .then(function (files) {
      return files.map(function (file) {
        return { name: 'Local Files ' + file.quality, title: file.title, quality: file.quality, size: file.size, url: file.url };
      });
    });
}
