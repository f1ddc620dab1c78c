// Scraper of the stand-in plugin repository whose site is down: it fails on every title.
function getStreams(tmdbId, mediaType, season, episode) {
  throw new Error('Broken Mirror is down');
}
