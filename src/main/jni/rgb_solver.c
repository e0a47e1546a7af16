/*
 * libRGB: the native puzzle solver behind MainActivity.getNDKSolution.
 * Reads the map file MainActivity.writeMapFile writes and answers, as ASCII bytes, the shortest
 * string of moves (u r d l) that solves it under GameEngine's rules: "" when it is already
 * solved, "no" when nothing solves it or the file cannot be read. Breadth-first search, so the
 * answer's length is the perfect move count.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_CELLS 64 /* a cell index fits in 6 bits */
#define MAX_TILES 10 /* 10 cell indexes of 6 bits fit in one 64-bit state key */

/* The fixed part of a puzzle. Cells are numbered y * w + x. */
typedef struct {
  int w, h, goal;
  char grid[MAX_CELLS];    /* '.', 'x' (blocked) or a letter cell's colour letter */
  int nletters;
  int letters[MAX_CELLS];  /* letter cells in Puzzle's order: x outer, y inner */
  int ncolors;
  char colors[MAX_TILES];  /* distinct tile colours; a board cell holds 1 + index, 0 if empty */
  int count[MAX_TILES];    /* number of tiles of each colour */
} Map;

/* Visited states: keys with the parent node and the move that reached them, in BFS order. */
typedef struct {
  uint64_t *key;
  int *parent;
  char *move;
  int n, cap;
  int *table;              /* open addressing: node index + 1, 0 when free */
  int tsize;               /* a power of two */
} Seen;

static const char MOVES[] = "urdl";
static const int DX[4] = {0, 1, 0, -1};
static const int DY[4] = {-1, 0, 1, 0};

/* Reads the map file into m and the start board; returns 0 when the file is not a valid map. */
static int read_map(const char *path, Map *m, unsigned char *board)
{
  FILE *f = fopen(path, "r");
  char row[MAX_CELLS + 1];
  int x, y, r, ntiles = 0, ok = 0;
  char c;

  if (!f)
    return 0;
  memset(m, 0, sizeof *m);
  memset(board, 0, MAX_CELLS);
  if (fscanf(f, "%d %d", &m->h, &m->w) != 2 || m->h < 1 || m->w < 1 || m->h * m->w > MAX_CELLS)
    goto done;
  for (y = 0; y < m->h; y++) {
    if (fscanf(f, "%64s", row) != 1 || (int)strlen(row) != m->w)
      goto done;
    memcpy(m->grid + y * m->w, row, m->w);
  }
  if (fscanf(f, "%d", &m->goal) != 1)
    goto done;
  while ((r = fscanf(f, "%d %d %c", &x, &y, &c)) == 3) {
    int k;
    /* a tile must stand on a free cell of the board */
    if (x < 0 || x >= m->w || y < 0 || y >= m->h || m->grid[y * m->w + x] == 'x' ||
        board[y * m->w + x] || ntiles == MAX_TILES)
      goto done;
    for (k = 0; k < m->ncolors && m->colors[k] != c; k++)
      ;
    if (k == m->ncolors)
      m->colors[m->ncolors++] = c;
    m->count[k]++;
    board[y * m->w + x] = (unsigned char)(k + 1);
    ntiles++;
  }
  if (r != EOF)
    goto done;
  for (x = 0; x < m->w; x++)
    for (y = 0; y < m->h; y++)
      if (m->grid[y * m->w + x] != '.' && m->grid[y * m->w + x] != 'x')
        m->letters[m->nletters++] = y * m->w + x;
  ok = 1;
done:
  fclose(f);
  return ok;
}

/* GameEngine.checkGoal: walk the letter cells, stop at the first empty one, and report solved
   as soon as the number of tiles matching their cell's letter reaches the goal. */
static int is_solved(const Map *m, const unsigned char *board)
{
  int i, n = 0;

  for (i = 0; i < m->nletters; i++) {
    int cell = m->letters[i];
    if (!board[cell])
      break;
    if (m->colors[board[cell] - 1] == m->grid[cell])
      n++;
    if (n == m->goal)
      return 1;
  }
  return 0;
}

/* GameEngine.move: every tile steps one cell in direction d, those nearest the far edge first,
   into a free cell of the board. Returns whether any tile moved. */
static int apply_move(const Map *m, unsigned char *board, int d)
{
  int i, j, moved = 0;

  for (i = 0; i < m->w; i++) {
    int x = DX[d] == 1 ? m->w - 1 - i : i;
    for (j = 0; j < m->h; j++) {
      int y = DY[d] == 1 ? m->h - 1 - j : j;
      int nx = x + DX[d], ny = y + DY[d], from = y * m->w + x, to = ny * m->w + nx;
      if (!board[from] || nx < 0 || nx >= m->w || ny < 0 || ny >= m->h)
        continue;
      if (m->grid[to] == 'x' || board[to])
        continue;
      board[to] = board[from];
      board[from] = 0;
      moved = 1;
    }
  }
  return moved;
}

/* The state key: the cells of colour 1's tiles in ascending order, then colour 2's, and so on,
   6 bits each. Tiles of one colour are interchangeable, so this is canonical. */
static uint64_t encode(const Map *m, const unsigned char *board)
{
  uint64_t key = 0;
  int k, cell, shift = 0;

  for (k = 1; k <= m->ncolors; k++)
    for (cell = 0; cell < m->w * m->h; cell++)
      if (board[cell] == k) {
        key |= (uint64_t)cell << shift;
        shift += 6;
      }
  return key;
}

static void decode(const Map *m, uint64_t key, unsigned char *board)
{
  int k, i;

  memset(board, 0, MAX_CELLS);
  for (k = 0; k < m->ncolors; k++)
    for (i = 0; i < m->count[k]; i++) {
      board[key & 63] = (unsigned char)(k + 1);
      key >>= 6;
    }
}

static unsigned hash_key(uint64_t key)
{
  key ^= key >> 31;
  key *= 0x9E3779B97F4A7C15ULL;
  return (unsigned)(key >> 32);
}

/* Finds key's slot in the table: the free slot where it belongs or the one holding it. */
static int slot_of(const Seen *s, uint64_t key)
{
  int i = (int)(hash_key(key) & (unsigned)(s->tsize - 1));

  while (s->table[i] && s->key[s->table[i] - 1] != key)
    i = (i + 1) & (s->tsize - 1);
  return i;
}

/* Adds a new state; returns 1 if added, 0 if already seen, -1 when out of memory. */
static int seen_add(Seen *s, uint64_t key, int parent, char move)
{
  int i;

  if (2 * (s->n + 1) > s->tsize) {
    /* keep the table at most half full */
    int *old = s->table, oldsize = s->tsize;
    s->tsize = s->tsize ? 2 * s->tsize : 1024;
    s->table = calloc((size_t)s->tsize, sizeof *s->table);
    if (!s->table) {
      s->table = old;
      s->tsize = oldsize;
      return -1;
    }
    for (i = 0; i < oldsize; i++)
      if (old[i])
        s->table[slot_of(s, s->key[old[i] - 1])] = old[i];
    free(old);
  }
  i = slot_of(s, key);
  if (s->table[i])
    return 0;
  if (s->n == s->cap) {
    int cap = s->cap ? 2 * s->cap : 1024;
    uint64_t *k = realloc(s->key, (size_t)cap * sizeof *k);
    int *p;
    char *mv;
    if (!k)
      return -1;
    s->key = k;
    p = realloc(s->parent, (size_t)cap * sizeof *p);
    if (!p)
      return -1;
    s->parent = p;
    mv = realloc(s->move, (size_t)cap);
    if (!mv)
      return -1;
    s->move = mv;
    s->cap = cap;
  }
  s->key[s->n] = key;
  s->parent[s->n] = parent;
  s->move[s->n] = move;
  s->table[i] = ++s->n;
  return 1;
}

/* The moves from the start to node i, as a new string. */
static char *path_to(const Seen *s, int i)
{
  int len = 0, j;
  char *out;

  for (j = i; s->parent[j] >= 0; j = s->parent[j])
    len++;
  out = malloc((size_t)len + 1);
  if (!out)
    return NULL;
  out[len] = '\0';
  for (j = i; s->parent[j] >= 0; j = s->parent[j])
    out[--len] = s->move[j];
  return out;
}

/* Solves the map file at path. Returns a new string of moves, or NULL for "no". */
static char *solve_file(const char *path)
{
  Map m;
  Seen s;
  unsigned char board[MAX_CELLS], next[MAX_CELLS];
  char *answer = NULL;
  int head, d, found = -1;

  if (!read_map(path, &m, board))
    return NULL;
  memset(&s, 0, sizeof s);
  if (seen_add(&s, encode(&m, board), -1, 0) < 0)
    goto done;
  if (is_solved(&m, board))
    found = 0;
  /* the node array doubles as the BFS queue */
  for (head = 0; found < 0 && head < s.n; head++) {
    decode(&m, s.key[head], board);
    for (d = 0; d < 4 && found < 0; d++) {
      int added;
      memcpy(next, board, MAX_CELLS);
      if (!apply_move(&m, next, d))
        continue;
      added = seen_add(&s, encode(&m, next), head, MOVES[d]);
      if (added < 0)
        goto done;
      if (added && is_solved(&m, next))
        found = s.n - 1;
    }
  }
  if (found >= 0)
    answer = path_to(&s, found);
done:
  free(s.key);
  free(s.parent);
  free(s.move);
  free(s.table);
  return answer;
}

JNIEXPORT jbyteArray JNICALL Java_com_solvivan_movesquares_MainActivity_getNDKSolution(JNIEnv *env, jobject thiz, jstring filename)
{
  const char *path;
  char *answer = NULL;
  const char *text;
  jbyteArray result;
  jsize len;

  (void)thiz;
  if (filename) {
    path = (*env)->GetStringUTFChars(env, filename, NULL);
    if (path) {
      answer = solve_file(path);
      (*env)->ReleaseStringUTFChars(env, filename, path);
    }
  }
  text = answer ? answer : "no";
  len = (jsize)strlen(text);
  result = (*env)->NewByteArray(env, len);
  if (result)
    (*env)->SetByteArrayRegion(env, result, 0, len, (const jbyte *)text);
  free(answer);
  return result;
}
