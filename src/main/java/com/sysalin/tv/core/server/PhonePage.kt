/*
 * Builds the single HTML page the phone opens from the TV's configuration server, with its
 * localized text and mode filled in each time it is served. phonePage fills the page template with
 * a JSON object of the listed strings and the ConfigServerMode name, then returns the text. The
 * page's script then fetches /api/state and keeps the add-ons, catalogs, collections or debrid
 * settings in its own variables. It redraws everything after each edit and posts the whole edited
 * value to the matching /api/ path. After an accepted post, it asks /api/status once a second, for
 * up to 120000 ms, until the TV answers applied or rejected, and then reloads the state.
 */
package com.sysalin.tv.core.server

import android.content.Context
import com.sysalin.tv.R
import org.json.JSONObject

/** The strings the phone's page shows, by their resource names. */
private val PAGE_STRINGS = listOf(
    R.string.web_manage_addons_title, R.string.web_manage_addons_subtitle, R.string.web_manage_addons_only_subtitle,
    R.string.web_manage_collections_title, R.string.web_manage_collections_subtitle, R.string.web_tab_addons,
    R.string.web_tab_collections, R.string.web_installed_addons, R.string.web_no_addons, R.string.web_badge_new,
    R.string.web_badge_disabled, R.string.web_btn_remove, R.string.web_add_addon_url, R.string.web_placeholder_url,
    R.string.web_btn_add, R.string.web_import_enter_url, R.string.invalid_url_error, R.string.web_error_addon_exists,
    R.string.web_home_catalogs, R.string.web_no_catalogs, R.string.web_btn_show_all, R.string.web_btn_hide_all,
    R.string.web_title_show, R.string.web_title_hide, R.string.cd_move_up, R.string.cd_move_down,
    R.string.web_order_send_to_top, R.string.web_order_send_to_bottom, R.string.web_btn_save,
    R.string.web_status_saving, R.string.web_status_waiting_tv, R.string.web_status_msg_waiting_tv,
    R.string.web_status_changes_applied, R.string.web_status_msg_addon_updated, R.string.web_status_msg_collections_updated,
    R.string.web_status_changes_rejected, R.string.web_status_msg_changes_rejected, R.string.web_status_timeout,
    R.string.web_status_msg_timeout, R.string.web_connection_lost, R.string.web_status_msg_connection_lost,
    R.string.web_status_could_not_save, R.string.web_error_failed_save, R.string.web_status_error, R.string.web_btn_dismiss,
    R.string.web_no_collections, R.string.web_badge_collection, R.string.web_btn_new_collection, R.string.collections_new,
    R.string.collections_new_folder, R.string.collections_folder_default, R.string.web_source_singular,
    R.string.web_source_plural, R.string.web_no_sources_added, R.string.web_source_added, R.string.tmdb_title,
    R.string.trakt_name, R.string.collections_editor_tmdb_mode_production, R.string.collections_editor_tmdb_mode_collection,
    R.string.collections_editor_tmdb_mode_list, R.string.collections_editor_tmdb_mode_network,
    R.string.collections_editor_tmdb_mode_person, R.string.collections_editor_tmdb_mode_director, R.string.type_movies,
    R.string.type_series_plural, R.string.collections_editor_tmdb_search, R.string.collections_editor_trakt_search_results,
    R.string.web_tab_home_layout, R.string.web_import_collections_title, R.string.web_import_tab_file,
    R.string.web_import_tab_paste, R.string.web_import_tab_url, R.string.web_import_file_select,
    R.string.web_import_paste_placeholder, R.string.web_import_select_file_first, R.string.web_import_failed_fetch_url,
    R.string.web_import_no_json, R.string.web_import_invalid_json, R.string.web_import_expected_array,
    R.string.web_import_success, R.string.web_btn_import, R.string.web_debrid_title, R.string.web_debrid_intro_title,
    R.string.web_debrid_intro_copy, R.string.web_debrid_tab_formatter, R.string.web_debrid_tab_rules,
    R.string.web_debrid_name_template, R.string.web_debrid_description_template, R.string.web_debrid_template_fields,
    R.string.web_debrid_restore_default, R.string.web_debrid_stream_rules, R.string.web_debrid_min_size_gb,
    R.string.web_debrid_max_size_gb, R.string.web_debrid_per_quality, R.string.web_debrid_per_resolution,
    R.string.web_debrid_save_settings, R.string.web_debrid_status_load_error
)

/**
 * The phone's page for [mode]: plain HTML whose script reads `/api/state`, edits the add-ons (and
 * Home catalogs) or the collections in place, and posts them whole for the TV to confirm; or, for
 * the debrid settings, edits the stream format and rules and posts them to be kept.
 */
internal fun phonePage(context: Context, mode: ConfigServerMode): String {
    // A new object is built on every request, so the page carries whatever the resources give at
    // that moment. Its keys are the bare resource entry names, without package or type. That is
    // why the script reads names such as S.web_btn_save rather than resource ids.
    val strings = JSONObject()
    // getString with no format arguments returns the text unformatted, so the placeholder in
    // collections_folder_default reaches the script intact. The script fills it in itself: a
    // collection that already has 2 folders names its new folder with 3 in the placeholder's
    // place.
    PAGE_STRINGS.forEach { strings.put(context.resources.getResourceEntryName(it), context.getString(it)) }
    return PAGE.replace("/*STRINGS*/", strings.toString()).replace("/*MODE*/", mode.name)
}

/**
 * This is a Kotlin raw string, so nothing in it is escaped except where ${'$'} emits a lone dollar
 * sign for the folder placeholder. Every handler changes the script's arrays and calls render,
 * which rebuilds #tabs and #main from scratch, so the indexes captured by a row's buttons hold
 * only until the next render. move splices an item to i + by and ignores moves past either end.
 * Send to top passes -i, so index 3 goes to 0, and send to bottom passes length - 1 - i.
 */
private val PAGE = """<!doctype html>
<html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width,initial-scale=1"><title></title>
<style>
body{font-family:sans-serif;margin:0 auto;padding:16px;background:#111;color:#eee;max-width:720px}
h1{font-size:1.4em;margin:0 0 4px}.sub{color:#aaa;margin:0 0 12px}.dim{color:#999;font-size:.85em}
.row{display:flex;align-items:center;gap:6px;padding:8px;margin:4px 0;background:#222;border-radius:6px;flex-wrap:wrap}
.grow{flex:1;min-width:0;overflow-wrap:anywhere}.box{border:1px solid #333;border-radius:6px;padding:8px;margin:8px 0}
.badge{font-size:.75em;padding:2px 6px;border-radius:4px;background:#555}.on{background:#2a6f4a}
button{padding:6px 10px;border:0;border-radius:4px;background:#444;color:#eee}
input,select{padding:6px;border-radius:4px;border:1px solid #555;background:#000;color:#eee}
#status{position:sticky;bottom:0;padding:10px;background:#333;margin-top:12px}
</style></head><body>
<h1 id="title"></h1><p class="sub" id="subtitle"></p><div id="tabs"></div><div id="main"></div><div id="status" hidden></div>
<script>
const S = /*STRINGS*/;
const MODE = '/*MODE*/';
const TIMEOUT_MS = 120000;
const KINDS = [['COMPANY', S.collections_editor_tmdb_mode_production], ['COLLECTION', S.collections_editor_tmdb_mode_collection],
  ['LIST', S.collections_editor_tmdb_mode_list], ['NETWORK', S.collections_editor_tmdb_mode_network],
  ['PERSON', S.collections_editor_tmdb_mode_person], ['DIRECTOR', S.collections_editor_tmdb_mode_director], ['TRAKT', S.trakt_name]];
let tab = MODE === 'COLLECTIONS' ? 'collections' : MODE === 'DEBRID' ? 'formatter' : 'addons';
let addons = [], catalogs = [], collections = [], debrid = null;

function el(id) { return document.getElementById(id); }
function make(tag, props, ...kids) { const e = Object.assign(document.createElement(tag), props || {}); e.append(...kids); return e; }
function btn(text, onclick, title) { return make('button', { textContent: text, onclick: onclick, title: title || '' }); }
function dim(text) { return make('div', { className: 'dim', textContent: text }); }
function badge(text) { return make('span', { className: 'badge', textContent: text }); }
function move(list, i, by) { const j = i + by; if (j < 0 || j >= list.length) return; list.splice(j, 0, list.splice(i, 1)[0]); render(); }
function moveButtons(list, i) { return [btn('\u2191', () => move(list, i, -1), S.cd_move_up), btn('\u2193', () => move(list, i, 1), S.cd_move_down)]; }
function newId() { return Date.now().toString(36) + Math.random().toString(36).slice(2, 8); }
function sleep(ms) { return new Promise(done => setTimeout(done, ms)); }
async function getJson(url) {
  const r = await fetch(url);
  if (r.status === 404) return null;
  if (!r.ok) throw new Error(String(r.status));
  return r.json();
}
function showStatus(title, message) {
  const box = el('status');
  box.hidden = false;
  box.replaceChildren(make('b', { textContent: title }), dim(message || ''), btn(S.web_btn_dismiss, () => { box.hidden = true; }));
}

async function load() {
  try {
    const state = await getJson('/api/state');
    addons = state.addons || [];
    catalogs = state.catalogs || [];
    collections = state.collections || [];
    if (MODE === 'DEBRID') debrid = state;
  } catch (e) {
    showStatus(S.web_status_error, MODE === 'DEBRID' ? S.web_debrid_status_load_error : S.web_status_msg_connection_lost);
  }
  render();
}

function tabButtons(tabs) {
  return tabs.map(([name, label]) => { const b = btn(label, () => { tab = name; render(); }); if (name === tab) b.className = 'on'; return b; });
}

function render() {
  if (MODE === 'DEBRID') return renderDebrid();
  const onCollections = tab === 'collections';
  el('title').textContent = onCollections ? S.web_manage_collections_title : S.web_manage_addons_title;
  el('subtitle').textContent = onCollections ? S.web_manage_collections_subtitle
    : MODE === 'ADDONS_ONLY' ? S.web_manage_addons_only_subtitle : S.web_manage_addons_subtitle;
  const tabs = [['addons', S.web_tab_addons], ['layout', S.web_tab_home_layout], ['collections', S.web_tab_collections]];
  el('tabs').replaceChildren(...(MODE !== 'ADDONS_AND_COLLECTIONS' ? [] : tabButtons(tabs)));
  el('main').replaceChildren(...(onCollections ? collectionsView() : tab === 'layout' ? layoutView() : addonsView()));
}

function addonsView() {
  const out = [make('h2', { textContent: S.web_installed_addons })];
  if (!addons.length) out.push(dim(S.web_no_addons));
  addons.forEach((a, i) => {
    const row = make('div', { className: 'row' }, make('div', { className: 'grow' }, a.name || a.url, dim(a.url)));
    if (a.isNew) row.append(badge(S.web_badge_new));
    if (a.enabled === false) row.append(badge(S.web_badge_disabled));
    row.append(btn('\u2912', () => move(addons, i, -i), S.web_order_send_to_top), ...moveButtons(addons, i),
      btn('\u2913', () => move(addons, i, addons.length - 1 - i), S.web_order_send_to_bottom),
      btn(S.web_btn_remove, () => { addons.splice(i, 1); render(); }));
    out.push(row);
  });
  const input = make('input', { className: 'grow', type: 'url', placeholder: S.web_placeholder_url });
  const error = dim('');
  out.push(make('h3', { textContent: S.web_add_addon_url }), make('div', { className: 'row' }, input, btn(S.web_btn_add, () => {
    const url = input.value.trim();
    if (!url) error.textContent = S.web_import_enter_url;
    else if (!/^https?:\/\//.test(url)) error.textContent = S.invalid_url_error;
    else if (addons.some(a => a.url === url)) error.textContent = S.web_error_addon_exists;
    else { addons.push({ url: url, name: url, isNew: true }); render(); }
  })), error);
  out.push(saveAddonsButton());
  return out;
}

function layoutView() {
  const out = [make('h2', { textContent: S.web_home_catalogs })];
  if (!catalogs.length) out.push(dim(S.web_no_catalogs));
  else out.push(make('div', {}, btn(S.web_btn_show_all, () => { catalogs.forEach(c => { c.hidden = false; }); render(); }),
    btn(S.web_btn_hide_all, () => { catalogs.forEach(c => { c.hidden = true; }); render(); })));
  catalogs.forEach((c, i) => out.push(make('div', { className: 'row' },
    make('div', { className: 'grow' }, c.name, dim(c.addon + ' \u00b7 ' + c.type)),
    btn(c.hidden ? S.web_title_show : S.web_title_hide, () => { c.hidden = !c.hidden; render(); }), ...moveButtons(catalogs, i))));
  out.push(saveAddonsButton());
  return out;
}

/** The add-ons and, with the Home layout, the catalogs' order and the hidden ones, sent as one change. */
function saveAddonsButton() {
  const layout = MODE === 'ADDONS_AND_COLLECTIONS';
  return btn(S.web_btn_save, () => save('/api/addons', {
    urls: addons.map(a => a.url),
    catalogOrder: layout ? catalogs.map(c => c.key) : null,
    hiddenCatalogs: layout ? catalogs.filter(c => c.hidden).map(c => c.key) : null
  }, S.web_status_msg_addon_updated));
}

function collectionsView() {
  const out = [];
  if (!collections.length) out.push(dim(S.web_no_collections));
  collections.forEach((c, i) => {
    const name = make('input', { className: 'grow', value: c.title });
    name.oninput = () => { c.title = name.value; };
    const box = make('div', { className: 'box' }, make('div', { className: 'row' }, badge(S.web_badge_collection), name,
      ...moveButtons(collections, i), btn(S.web_btn_remove, () => { collections.splice(i, 1); render(); })));
    c.folders.forEach((f, j) => box.append(folderView(c, f, j)));
    box.append(btn(S.collections_new_folder, () => {
      c.folders.push({ id: newId(), title: S.collections_folder_default.replace('%1${'$'}d', c.folders.length + 1), sources: [] });
      render();
    }));
    out.push(box);
  });
  out.push(btn(S.web_btn_new_collection, () => { collections.push({ id: newId(), title: S.collections_new, folders: [] }); render(); }),
    btn(S.web_btn_save, () => save('/api/collections', collections, S.web_status_msg_collections_updated)), importView());
  return out;
}

/** Collections from a file, pasted JSON or a URL (the export format), added to the page's list; the TV checks them on save. */
function importView() {
  const file = make('input', { type: 'file', accept: '.json,application/json,text/plain', title: S.web_import_file_select });
  const paste = make('textarea', { className: 'grow', rows: 4, placeholder: S.web_import_paste_placeholder });
  const url = make('input', { className: 'grow', type: 'url', placeholder: S.web_placeholder_url });
  const inputs = { file: file, paste: paste, url: url };
  const field = make('div', { className: 'row' }, file);
  const error = dim('');
  const tabs = make('div', {}, ...[['file', S.web_import_tab_file], ['paste', S.web_import_tab_paste], ['url', S.web_import_tab_url]]
    .map(([name, label]) => btn(label, () => { field.replaceChildren(inputs[name]); field.dataset.tab = name; })));
  field.dataset.tab = 'file';
  const read = async () => {
    const name = field.dataset.tab;
    if (name === 'file') {
      if (!file.files.length) throw new Error(S.web_import_select_file_first);
      return file.files[0].text();
    }
    if (name === 'paste') return paste.value;
    if (!url.value.trim()) throw new Error(S.web_import_enter_url);
    const answer = await fetch(url.value.trim()).catch(() => null);
    if (!answer || !answer.ok) throw new Error(S.web_import_failed_fetch_url);
    return answer.text();
  };
  return make('div', { className: 'box' }, make('h3', { textContent: S.web_import_collections_title }), tabs, field,
    btn(S.web_btn_import, async () => {
      try {
        const text = (await read()).trim();
        if (!text) throw new Error(S.web_import_no_json);
        let imported;
        try { imported = JSON.parse(text); } catch (e) { throw new Error(S.web_import_invalid_json); }
        if (!Array.isArray(imported)) throw new Error(S.web_import_expected_array);
        imported.forEach(c => { const at = collections.findIndex(o => o.id === c.id); if (at < 0) collections.push(c); else collections[at] = c; });
        render();
        showStatus(S.web_import_success, '');
      } catch (e) {
        error.textContent = e.message;
      }
    }), error);
}

function folderView(c, f, j) {
  const name = make('input', { className: 'grow', value: f.title });
  name.oninput = () => { f.title = name.value; };
  const n = f.sources.length;
  const box = make('div', { className: 'box' }, make('div', { className: 'row' }, name,
    make('span', { className: 'dim', textContent: n + ' ' + (n === 1 ? S.web_source_singular : S.web_source_plural) }),
    ...moveButtons(c.folders, j), btn(S.web_btn_remove, () => { c.folders.splice(j, 1); render(); })));
  if (!n) box.append(dim(S.web_no_sources_added));
  f.sources.forEach((s, k) => box.append(make('div', { className: 'row' },
    make('span', { className: 'grow', textContent: s.title || s.listId || s.catalogId || '' }), badge(s.provider),
    btn(S.web_btn_remove, () => { f.sources.splice(k, 1); render(); }))));
  box.append(sourcePicker(f));
  return box;
}

function sourcePicker(f) {
  const kind = make('select', {}, ...KINDS.map(([value, label]) =>
    make('option', { value: value, textContent: value === 'TRAKT' ? label : S.tmdb_title + ' \u00b7 ' + label })));
  const media = make('select', {}, make('option', { value: 'MOVIE', textContent: S.type_movies }),
    make('option', { value: 'TV', textContent: S.type_series_plural }));
  const query = make('input', { className: 'grow' });
  const results = make('div');
  const add = (source, cover) => {
    f.sources.push(source);
    if (cover && !f.coverImageUrl) f.coverImageUrl = cover;
    render();
    showStatus(S.web_source_added, source.title);
  };
  const search = async () => {
    const type = kind.value, q = query.value.trim();
    if (!q) return;
    let found;
    try {
      if (type === 'TRAKT') {
        const lists = q.includes('/') ? [await getJson('/api/trakt/metadata?input=' + encodeURIComponent(q))]
          : await getJson('/api/trakt/search?query=' + encodeURIComponent(q));
        found = lists.filter(Boolean).map(t => ({ title: t.title, subtitle: t.subtitle,
          pick: () => add({ provider: 'trakt', title: t.title, username: t.subtitle || '', listId: String(t.id) }) }));
      } else {
        const hits = /^\d+$/.test(q) ? [{ id: Number(q), title: q }]
          : await getJson('/api/tmdb/search?type=' + type + '&query=' + encodeURIComponent(q));
        found = hits.map(h => ({ title: h.title, subtitle: h.subtitle, pick: async () => {
          const meta = await getJson('/api/tmdb/metadata?type=' + type + '&id=' + h.id).catch(() => null);
          if (!meta) return showStatus(S.web_status_error, h.title);
          add({ provider: 'tmdb', sourceType: type, title: meta.title, tmdbId: h.id, mediaType: media.value }, meta.coverImageUrl);
        } }));
      }
    } catch (e) {
      return results.replaceChildren(dim(S.web_status_error));
    }
    results.replaceChildren(dim(S.collections_editor_trakt_search_results), ...found.map(r => make('div', { className: 'row' },
      make('div', { className: 'grow' }, r.title, dim(r.subtitle || '')), btn(S.web_btn_add, r.pick))));
  };
  return make('div', {}, make('div', { className: 'row' }, kind, media, query, btn(S.collections_editor_tmdb_search, search)), results);
}

/** The debrid settings: the stream format's templates or the rules, saved together; the TV refuses blank templates. */
function renderDebrid() {
  document.title = S.web_debrid_title;
  el('title').textContent = S.web_debrid_intro_title;
  el('subtitle').textContent = S.web_debrid_intro_copy;
  el('tabs').replaceChildren(...tabButtons([['formatter', S.web_debrid_tab_formatter], ['rules', S.web_debrid_tab_rules]]));
  if (!debrid) return el('main').replaceChildren(dim(S.web_debrid_status_load_error));
  el('main').replaceChildren(...(tab === 'rules' ? debridRulesView() : debridFormatterView()),
    btn(S.web_debrid_save_settings, () => save('/api/debrid', debrid, '')));
}

function debridFormatterView() {
  const template = (label, key, rows) => {
    const input = make('textarea', { className: 'grow', rows: rows, value: debrid[key] });
    input.oninput = () => { debrid[key] = input.value; };
    return make('div', { className: 'box' }, make('h3', { textContent: label }), make('div', { className: 'row' }, input));
  };
  return [template(S.web_debrid_name_template, 'nameTemplate', 1), template(S.web_debrid_description_template, 'descriptionTemplate', 3),
    make('h3', { textContent: S.web_debrid_template_fields }), dim(debrid.fields.map(f => '{' + f + '}').join(' ')),
    btn(S.web_debrid_restore_default, () => {
      debrid.nameTemplate = debrid.defaultNameTemplate;
      debrid.descriptionTemplate = debrid.defaultDescriptionTemplate;
      render();
    })];
}

function debridRulesView() {
  const number = (label, key) => {
    const input = make('input', { type: 'number', min: 0, value: debrid[key] });
    input.oninput = () => { debrid[key] = Number(input.value) || 0; };
    return make('div', { className: 'row' }, make('span', { className: 'grow', textContent: label }), input);
  };
  return [make('h2', { textContent: S.web_debrid_stream_rules }), number(S.web_debrid_min_size_gb, 'sizeMinGb'),
    number(S.web_debrid_max_size_gb, 'sizeMaxGb'), number(S.web_debrid_per_quality, 'perQualityLimit'),
    number(S.web_debrid_per_resolution, 'perResolutionLimit')];
}

async function save(path, body, appliedMessage) {
  showStatus(S.web_status_saving, '');
  let answer;
  try {
    answer = await fetch(path, { method: 'POST', headers: { 'Content-Type': 'application/json' }, body: JSON.stringify(body) });
  } catch (e) {
    return showStatus(S.web_connection_lost, S.web_status_msg_connection_lost);
  }
  if (!answer.ok) {
    const error = await answer.json().catch(() => ({}));
    return showStatus(S.web_status_could_not_save, error.error || S.web_error_failed_save);
  }
  showStatus(S.web_status_waiting_tv, S.web_status_msg_waiting_tv);
  const started = Date.now();
  while (Date.now() - started < TIMEOUT_MS) {
    await sleep(1000);
    let state;
    try {
      state = await getJson('/api/status');
    } catch (e) {
      return showStatus(S.web_connection_lost, S.web_status_msg_connection_lost);
    }
    if (state.status === 'applied') { showStatus(S.web_status_changes_applied, appliedMessage); return load(); }
    if (state.status === 'rejected') { showStatus(S.web_status_changes_rejected, S.web_status_msg_changes_rejected); return load(); }
  }
  showStatus(S.web_status_timeout, S.web_status_msg_timeout);
}

load();
</script></body></html>"""
