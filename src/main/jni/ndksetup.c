/*
 * ndksetup: JNILoader's requests to the authentication server.
 *
 * Each call opens a TCP connection to the server on port 32000, sends one request line and reads
 * one reply line. Both are tab-separated, the message name first and then the values in the order
 * of the call (MAR_01, MAR_03, MBLR_05, MRHR_07) or of the callback (MARR_02, MAR_04, MBLR_06,
 * MRHR_08). On a reply the matching static callback on MainActivity is called with its values and
 * the reply text is returned; "Socket from JNI1 - Error!" is returned when no connection can be
 * made and "Socket from JNI2 - Error!" when sending or reading fails.
 *
 * The server's host is taken from the AUTH_SERVER_HOST environment variable, else
 * auth.brand.example.
 */
#include <jni.h>
#include <netdb.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

#define AUTH_HOST "auth.brand.example"
#define AUTH_PORT "32000"
#define CONNECT_ERROR "Socket from JNI1 - Error!"
#define TRANSFER_ERROR "Socket from JNI2 - Error!"
#define LINE_SIZE 2048
#define REPLY_SIZE 8192
#define MAX_FIELDS 64
#define HISTORY_FIELDS 6

static const char *CALLBACK_CLASS = "kr/co/alvoria/mtag/MainActivity";

/* Sends line and reads the reply into reply without its line end; returns NULL or an error. */
static const char *exchange(const char *line, char *reply)
{
	const char *host = getenv("AUTH_SERVER_HOST");
	struct addrinfo hints, *addrs, *a;
	size_t sent = 0, total = strlen(line), len = 0;
	ssize_t n = 0;
	int fd = -1;

	memset(&hints, 0, sizeof hints);
	hints.ai_family = AF_UNSPEC;
	hints.ai_socktype = SOCK_STREAM;
	if (getaddrinfo(host != NULL && *host != '\0' ? host : AUTH_HOST, AUTH_PORT, &hints, &addrs) != 0)
		return CONNECT_ERROR;
	for (a = addrs; a != NULL && fd < 0; a = a->ai_next) {
		fd = socket(a->ai_family, a->ai_socktype, a->ai_protocol);
		if (fd >= 0 && connect(fd, a->ai_addr, a->ai_addrlen) != 0) {
			close(fd);
			fd = -1;
		}
	}
	freeaddrinfo(addrs);
	if (fd < 0)
		return CONNECT_ERROR;

	while (sent < total && (n = send(fd, line + sent, total - sent, MSG_NOSIGNAL)) > 0)
		sent += n;
	if (sent == total) {
		shutdown(fd, SHUT_WR);
		while (len < REPLY_SIZE - 1 && (n = recv(fd, reply + len, REPLY_SIZE - 1 - len, 0)) > 0)
			len += n;
	}
	close(fd);
	reply[len] = '\0';
	reply[strcspn(reply, "\r\n")] = '\0';
	return sent < total || n < 0 || len == 0 ? TRANSFER_ERROR : NULL;
}

/* Splits s in place at its tabs. */
static int split(char *s, char **fields)
{
	int count = 1;

	fields[0] = s;
	while (count < MAX_FIELDS && (s = strchr(s, '\t')) != NULL) {
		*s++ = '\0';
		fields[count++] = s;
	}
	return count;
}

/*
 * Sends line; returns the Java string to hand back, and the reply's fields in fields when the
 * reply is named name (count is 0 otherwise).
 */
static jstring request(JNIEnv *env, const char *line, const char *name, char *reply, char **fields, int *count)
{
	const char *error = exchange(line, reply);
	jstring text;

	*count = 0;
	if (error != NULL)
		return (*env)->NewStringUTF(env, error);
	text = (*env)->NewStringUTF(env, reply);
	*count = split(reply, fields);
	if (strcmp(fields[0], name) != 0)
		*count = 0;
	return text;
}

static jmethodID callback(JNIEnv *env, jclass *cls, const char *name, const char *signature)
{
	*cls = (*env)->FindClass(env, CALLBACK_CLASS);
	return *cls == NULL ? NULL : (*env)->GetStaticMethodID(env, *cls, name, signature);
}

/* The reply text, or NULL so that an exception thrown by a callback reaches the caller. */
static jstring finish(JNIEnv *env, jstring text)
{
	return (*env)->ExceptionCheck(env) ? NULL : text;
}

JNIEXPORT jstring JNICALL Java_kr_co_alvoria_mtag_JNILoader_mar01(JNIEnv *env, jobject self,
		jstring uuid, jlong groupId, jint osType, jstring appVersion, jstring encKey, jstring locale)
{
	char line[LINE_SIZE], reply[REPLY_SIZE], *fields[MAX_FIELDS];
	const char *u = (*env)->GetStringUTFChars(env, uuid, NULL);
	const char *v = (*env)->GetStringUTFChars(env, appVersion, NULL);
	const char *k = (*env)->GetStringUTFChars(env, encKey, NULL);
	const char *l = (*env)->GetStringUTFChars(env, locale, NULL);
	jclass cls;
	jmethodID method;
	jstring text;
	int count;

	snprintf(line, sizeof line, "MAR_01\t%s\t%lld\t%d\t%s\t%s\t%s\n", u, (long long) groupId, (int) osType, v, k, l);
	(*env)->ReleaseStringUTFChars(env, uuid, u);
	(*env)->ReleaseStringUTFChars(env, appVersion, v);
	(*env)->ReleaseStringUTFChars(env, encKey, k);
	(*env)->ReleaseStringUTFChars(env, locale, l);

	text = request(env, line, "MARR_02", reply, fields, &count);
	if (count == 5 && (method = callback(env, &cls, "MARR_02", "(JIII)V")) != NULL)
		(*env)->CallStaticVoidMethod(env, cls, method, (jlong) atoll(fields[1]), (jint) atoi(fields[2]),
				(jint) atoi(fields[3]), (jint) atoi(fields[4]));
	return finish(env, text);
}

JNIEXPORT jstring JNICALL Java_kr_co_alvoria_mtag_JNILoader_mar03(JNIEnv *env, jobject self,
		jlong appId, jstring codeX, jstring codeY, jint codeType, jlong dataFormat, jstring locale, jstring serial)
{
	char line[LINE_SIZE], reply[REPLY_SIZE], *fields[MAX_FIELDS];
	const char *x = (*env)->GetStringUTFChars(env, codeX, NULL);
	const char *y = (*env)->GetStringUTFChars(env, codeY, NULL);
	const char *l = (*env)->GetStringUTFChars(env, locale, NULL);
	const char *s = (*env)->GetStringUTFChars(env, serial, NULL);
	jclass cls;
	jmethodID method;
	jstring text;
	int count;

	snprintf(line, sizeof line, "MAR_03\t%lld\t%s\t%s\t%d\t%lld\t%s\t%s\n", (long long) appId, x, y, (int) codeType,
			(long long) dataFormat, l, s);
	(*env)->ReleaseStringUTFChars(env, codeX, x);
	(*env)->ReleaseStringUTFChars(env, codeY, y);
	(*env)->ReleaseStringUTFChars(env, locale, l);
	(*env)->ReleaseStringUTFChars(env, serial, s);

	text = request(env, line, "MAR_04", reply, fields, &count);
	if (count == 8 && (method = callback(env, &cls, "MAR_04", "(IIIIILjava/lang/String;Ljava/lang/String;)V")) != NULL)
		(*env)->CallStaticVoidMethod(env, cls, method, (jint) atoi(fields[1]), (jint) atoi(fields[2]),
				(jint) atoi(fields[3]), (jint) atoi(fields[4]), (jint) atoi(fields[5]),
				(*env)->NewStringUTF(env, fields[6]), (*env)->NewStringUTF(env, fields[7]));
	return finish(env, text);
}

JNIEXPORT jstring JNICALL Java_kr_co_alvoria_mtag_JNILoader_mblr05(JNIEnv *env, jobject self,
		jlong appId, jstring brand)
{
	char line[LINE_SIZE], reply[REPLY_SIZE], *fields[MAX_FIELDS];
	const char *b = (*env)->GetStringUTFChars(env, brand, NULL);
	jclass cls;
	jmethodID method;
	jstring text;
	int count;

	snprintf(line, sizeof line, "MBLR_05\t%lld\t%s\n", (long long) appId, b);
	(*env)->ReleaseStringUTFChars(env, brand, b);

	text = request(env, line, "MBLR_06", reply, fields, &count);
	if (count == 6 && (method = callback(env, &cls, "MBLR_06", "(IIIJLjava/lang/String;)V")) != NULL)
		(*env)->CallStaticVoidMethod(env, cls, method, (jint) atoi(fields[1]), (jint) atoi(fields[2]),
				(jint) atoi(fields[3]), (jlong) atoll(fields[4]), (*env)->NewStringUTF(env, fields[5]));
	return finish(env, text);
}

/* Calls MRHR_08 once for each history entry, or once with no entry when there are none. */
JNIEXPORT jstring JNICALL Java_kr_co_alvoria_mtag_JNILoader_mrhr07(JNIEnv *env, jobject self, jlong appId)
{
	char line[LINE_SIZE], reply[REPLY_SIZE], *fields[MAX_FIELDS];
	jclass cls;
	jmethodID method;
	jstring text, values[HISTORY_FIELDS - 1];
	int count, num, i, j;

	snprintf(line, sizeof line, "MRHR_07\t%lld\n", (long long) appId);

	text = request(env, line, "MRHR_08", reply, fields, &count);
	num = count >= 2 ? atoi(fields[1]) : -1;
	if (num < 0 || count != 2 + num * HISTORY_FIELDS
			|| (method = callback(env, &cls, "MRHR_08", "(IIILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V")) == NULL)
		return finish(env, text);

	for (i = 0; i == 0 || i < num; i++) {
		char **entry = fields + 2 + i * HISTORY_FIELDS;

		for (j = 0; j < HISTORY_FIELDS - 1; j++)
			values[j] = (*env)->NewStringUTF(env, i < num ? entry[1 + j] : "");
		(*env)->CallStaticVoidMethod(env, cls, method, (jint) num, (jint) i, (jint) (i < num ? atoi(entry[0]) : 0),
				values[0], values[1], values[2], values[3], values[4]);
		for (j = 0; j < HISTORY_FIELDS - 1; j++)
			(*env)->DeleteLocalRef(env, values[j]);
		if ((*env)->ExceptionCheck(env))
			break;
	}
	return finish(env, text);
}
